/*
 * Starts recording in a joined meeting. The first record opens a dialog to choose who receives the
 * recording, and ShareRecordPresenter supplies a chosen contact. Recording then pauses and resumes
 * on Robolectric's clock. MeetingRecordPresenter reports recording and paused times formatted by
 * DurationFormatter, which the test compares after each clock step.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import android.os.SystemClock
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IShareRecordingViewModel
import com.selvedex.core.standin.CoreEvents
import com.selvedex.uikit.util.DurationFormatter
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.lang.ref.Reference

/**
 * Recording (C20): the first record asks who gets the recording; once a person is chosen it records,
 * pauses and resumes, timed on the app's clock.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingTest {

    @Test
    fun recordingGoesToAChosenPersonThenPausesAndResumes() {
        joinMeeting("444555666")
        CoreEvents.people("Ann Lee,Bob Stone")
        val record = Calls()
        val presenter = MeetingRecordPresenter(fakeView(MeetingRecordDisplay::class.java, record))
        // The presenter is given the current meeting state before any toggle.
        presenter.onStateChanged(ControllerServiceLocator.meetingService.meetingState)
        // With no receiver chosen yet, the first toggle only shows the dialog.
        presenter.toggleRecord("444555666")
        assertEquals(1, record.named("showRecordingDialog").size)

        val share = Calls()
        val sharePresenter = ShareRecordPresenter(fakeView(ShareRecordingView::class.java, share), "444555666")
        sharePresenter.searchPersons()
        idle()
        // Takes row 0 of section 1 from the share model.
        val bob = (share.last("showRecordingModel")!![0] as IShareRecordingViewModel).cellForRowAtIndex(1, 0)
        sharePresenter.onShareRequested(bob)
        // The contact the view was shown is passed back as the receiver, and sharing is then
        // enabled once.
        sharePresenter.setRecordingReceiver(share.last("showRecordingContact")!![0] as IRcvContact)
        idle()
        assertEquals(listOf(true), share.named("setShareEnabled").map { it[0] })
        assertEquals(DurationFormatter.format(0), record.last("showRecordingTime")!![0])

        // After 7 seconds on the fake clock, pausing shows 7 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7))
        presenter.switchRecordingStatus()
        idle()
        assertEquals(DurationFormatter.format(7), record.last("showPausedTime")!![0])
        // This advances the fake clock 3 seconds while paused.
        SystemClock.sleep(3000)
        // With a receiver set, the toggle asks the view to toggle recording instead of showing the
        // dialog again.
        presenter.toggleRecord("444555666")
        assertEquals(1, record.named("toggleRecording").size)
        presenter.switchRecordingStatus()
        idle()
        // After resuming, the recording time is still 7, so the 3 paused seconds are not counted.
        assertEquals(DurationFormatter.format(7), record.last("showRecordingTime")!![0])
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
        Reference.reachabilityFence(sharePresenter)
    }
}
