/*
 * Drives the out-of-meeting sharing presenter through the controller's services and records what
 * its fake views receive. Each test first calls ControllerServiceLocator.initServices so the
 * meeting service exists before a presenter is built. CoreEvents then supplies the pair code or
 * ends the meeting, and ShadowLooper.idleMainLooper runs the work posted to the main thread. The
 * shared list shown collects warnings, errors, share info and the code in call order, so the first
 * test checks their order as well as their content.
 */
package com.ixlevan.rooms.controller.home.share

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.share.PairCodePresenter
import com.ixlevan.rooms.controller.meeting.ui.share.ShareInfoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.Reference

/** Sharing from home starts a meeting for the share and joins it; the share info shows the room's code. */
@RunWith(RobolectricTestRunner::class)
class OutOfMeetingSharingPresenterTest {
    /**
     * Error callbacks and share-info callbacks both append here, so an unexpected warning or error
     * lands among the expected entries and fails the exact list comparison.
     */
    private val shown = mutableListOf<String>()
    private val sharing = object : SharingView {
        // Both methods do nothing: the first test checks the meeting id on the service, not on
        // this view.
        override fun joinMeeting(mMeetingId: String) {}
        override fun finishSharing(hasFeedback: Boolean) {}
        override fun isAlive() = true
    }
    private val errors = object : MeetingErrorListener {
        override fun onWarning(iMeetingError: IMeetingError?) { shown.add("warning") }
        override fun onError(iMeetingError: IMeetingError?) { shown.add("error") }
        // Only warnings and plain errors are recorded; errors with an id, fatal errors and
        // dismissals are ignored.
        override fun onErrorWithId(id: String?, iMeetingError: IMeetingError?) {}
        override fun onFatalError(iMeetingError: IMeetingError?) {}
        override fun onDismiss() {}
    }
    private val info = object : ShareInfoView {
        // Only the showPairCode flag is recorded; the first test expects it to be true.
        override fun showSharingInfo(meetingId: String?, isProximityEnable: Boolean, showPairCode: Boolean) { shown.add("share $showPairCode") }
        override fun showPairCode(pairCode: String) { shown.add("code $pairCode") }
        override fun showError() { shown.add("code error") }
        override fun isAlive() = true
    }

    private lateinit var presenter: OutOfMeetingSharingPresenter

    @Test
    fun shareFromHomeJoinsAMeetingAndShowsTheRoomsCode() {
        ControllerServiceLocator.initServices()
        // The code is set before the presenter is built, and refreshPairCode later reports this
        // same value.
        CoreEvents.showPairCode("K7Q2M9XP")
        presenter = OutOfMeetingSharingPresenter(sharing, errors)
        // With false as the argument, the test expects a meeting to start, which the meeting id
        // check confirms after the looper has run.
        presenter.startOrStopPresentation(false)
        // Runs the posted work before the meeting state is read.
        ShadowLooper.idleMainLooper()
        assertNotNull(ControllerServiceLocator.meetingService.meetingState.getMeetingId())
        // A separate PairCodePresenter on the same info view asks for the code, so its entry
        // follows the share entry.
        PairCodePresenter(info).refreshPairCode()
        assertEquals(listOf("share true", "code K7Q2M9XP"), shown)
    }

    @Test
    fun aDetachedPresenterNoLongerClosesTheScreenWhenTheMeetingEnds() {
        ControllerServiceLocator.initServices()
        val finished = mutableListOf<Boolean>()
        val closing = object : SharingView {
            override fun joinMeeting(mMeetingId: String) {}
            override fun finishSharing(hasFeedback: Boolean) { finished.add(hasFeedback) }
            override fun isAlive() = true
        }
        val closed = OutOfMeetingSharingPresenter(closing, errors)
        closed.startOrStopPresentation(false)
        ShadowLooper.idleMainLooper()
        // Calls made while the meeting started are dropped, so the final check sees only what
        // follows the detach.
        finished.clear()
        closed.detach() // the sharing screen is destroyed
        // Nothing may be added to finished after this, so the end of the meeting must not reach
        // the detached presenter's view.
        CoreEvents.endMeeting()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Boolean>(), finished)
        Reference.reachabilityFence(closed) // the services hold listeners weakly: kept to the end
    }
}
