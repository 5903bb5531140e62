/*
 * Turns voice commands on, installs VoiceCommandSdkProviderImpl as the voice command service's
 * provider, and tells its listeners the engine is in standby. It then speaks a meeting id through
 * CoreEvents. The presenter's callback records the listed meeting ids, the selection and the
 * return to idle, in that order.
 */
package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.IVoiceCommandService
import com.selvedex.rse.core.MeetingItem
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A meeting asked for by voice is listed while the room listens, then selected to join. */
@RunWith(RobolectricTestRunner::class)
class VoiceCommandPresenterTest {
    private val seen = mutableListOf<String>()
    private val view = object : VoiceCommandCallback {
        override fun onMeetingListUpdated(meetings: ArrayList<MeetingItem>?) { seen.add("listening " + meetings?.map { it.meetingId }) }
        override fun onMeetingListChanged(meetings: ArrayList<MeetingItem>?) {}
        override fun onMeetingSelected(meetingItem: MeetingItem?) { seen.add("join " + meetingItem?.meetingId) }
        override fun onIdle() { seen.add("idle") }
        override fun onCompleted() {}
        override fun isAlive() = true
    }

    private lateinit var presenter: VoiceCommandPresenter

    @Test
    fun aVoiceJoinListsThenSelectsTheMeeting() {
        presenter = VoiceCommandPresenter(view)
        CoreEvents.voiceSetting(true) // the room's voice commands are on
        // the app's engine listens: its provider, set once its model is ready, tells the core it entered standby
        val provider = VoiceCommandSdkProviderImpl()
        IVoiceCommandService.instance().setProvider(provider)
        provider.getListeners().forEach { it.onEnterStandbyMode(arrayListOf()) }
        CoreEvents.voice("123456789")
        // Advances the main looper clock by eight seconds, so delayed steps due within that time
        // run, including the return to idle after the selection.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        assertEquals(listOf("listening [123456789]", "join 123456789", "idle"), seen)
    }
}
