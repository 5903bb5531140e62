/*
 * Raises an incoming video call from the core and accepts it through IncomingVideoCallPresenter.
 * The view captures the caller's display name and the meeting id of an audio join. The test then
 * checks that the meetings UI controller reports that meeting as active. Services and the call
 * service are set up before the core event is raised. The main looper is idled after the event and
 * again after accepting, so the posted work has run before the checks.
 */
package com.ixlevan.rooms.controller.meeting.incoming

import android.os.Looper
import com.selvedex.core.rcv.IIncomingVideoCallViewModel
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp

/** An incoming video call accepted on the controller: the room joins the call's meeting and the meeting screen is opened on it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.controller.meeting.incoming.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class IncomingVideoCallAcceptTest {

    @Test
    fun acceptingJoinsTheCallersMeeting() {
        // The order matters: the locator's services are created first, then the call service is
        // initialised, and only then is the incoming call raised.
        ControllerServiceLocator.initServices()
        ControllerServiceLocator.callService.initialize()
        ControllerServiceLocator.callService.setAutoPlayRingtone(false) // no ring: this sandbox has no app bundle (PAL) to play it from
        CoreEvents.incomingVideoCall("123456789", "Alice")
        shadowOf(Looper.getMainLooper()).idle()
        var caller: String? = null
        var joined: String? = null
        val presenter = IncomingVideoCallPresenter(object : IncomingVideoCallView {
            override fun dismiss() {}
            override fun showAutoDismissCountdown(remainedSeconds: Int) {}
            override fun inComingVideoCallViewModelUpdate(viewModel: IIncomingVideoCallViewModel?) { caller = viewModel?.inviter?.displayName }
            override fun showAnswerButton() {}
            override fun audioStateChanged(isMuted: Boolean, isAllowUnmute: Boolean) {}
            // Only an audio join records the id, so a video join would leave joined null and fail
            // the check below.
            override fun onJoinMeeting(isAudioJoin: Boolean, meetingId: String, pstn: String?, code: String?) { if (isAudioJoin) joined = meetingId }
            override fun onJoinResult(succeed: Boolean) {}
            override fun isAlive() = true
        })
        presenter.acceptCall()
        shadowOf(Looper.getMainLooper()).idle()
        // Listeners are removed before the assertions, because both captured values are already
        // set by this point.
        presenter.unregisterListeners()
        assertEquals("Alice", caller)
        assertEquals("123456789", joined)
        // The safe call turns a missing active controller into null, which fails as a mismatch
        // rather than throwing.
        assertEquals("123456789", RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(null)?.meetingId)
    }
}
