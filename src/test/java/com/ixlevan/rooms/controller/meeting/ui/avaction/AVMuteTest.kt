/*
 * Joins a meeting, reports the room's devices, and drives AVActionPresenter through two rounds of
 * toggling audio and video. After each step it reads the arguments of the last updateAudioAction
 * and updateVideoAction calls. The presenter is given the current meeting state directly, so its
 * first updates do not wait for a change.
 */
package com.ixlevan.rooms.controller.meeting.ui.avaction

import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.Reference

/** Audio and video (C14): with the room's microphone and camera reported, the room mutes and unmutes each. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.controller.meeting.ui.avaction.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class AVMuteTest {

    @Test
    fun theRoomMutesAndUnmutesItsAudioAndVideo() {
        joinMeeting("777888999")
        // The reported devices include a camera and a microphone, which the audio and video
        // actions act on.
        CoreEvents.devices("camera Main; microphone Table; speaker Room; volume 60")
        idle()
        val calls = Calls()
        val presenter = AVActionPresenter(fakeView(AVActionViewCallbacks::class.java, calls))
        presenter.onMeetingState(ControllerServiceLocator.meetingService.meetingState)
        // Before any toggle the audio action arrives with false, true, true, and only the first
        // argument changes in the checks below.
        assertEquals(listOf(false, true, true), calls.last("updateAudioAction"))

        // Each toggle flips the first argument, and idling delivers the resulting updates.
        presenter.toggleAudio()
        presenter.toggleVideo()
        idle()
        assertEquals(true, calls.last("updateAudioAction")!![0])
        assertEquals(true, calls.last("updateVideoAction")!![0])

        presenter.toggleAudio()
        presenter.toggleVideo()
        idle()
        assertEquals(false, calls.last("updateAudioAction")!![0])
        // After the second round, video reports the same three arguments audio started with.
        assertEquals(listOf(false, true, true), calls.last("updateVideoAction"))
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
    }
}
