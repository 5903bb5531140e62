package com.ixlevan.rooms.controller.meeting.ui.share

import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.Reference

/** Screen sharing (C21): a participant's share turns the room's stop-share action on; stopping it ends the share. */
@RunWith(RobolectricTestRunner::class)
class ScreenShareTest {

    @Test
    fun aShareStartsAndTheRoomStopsIt() {
        joinMeeting("555666777")
        CoreEvents.participantJoin("Ann Lee", false)
        val calls = Calls()
        val presenter = ScreenSharePresenter(fakeView(ShareActionView::class.java, calls))
        presenter.bindMeeting("555666777")
        CoreEvents.shareStart("Ann Lee")
        idle()
        // This reads the first argument of the most recent setShareActionEnabled call that Calls
        // recorded, which is the enabled flag.
        assertEquals(true, calls.last("setShareActionEnabled")!![0])

        presenter.stopSharing()
        idle()
        assertEquals(false, calls.last("setShareActionEnabled")!![0])
        // Stopping the share must not produce any error callback.
        assertEquals(0, calls.named("onStopSharingError").size)
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
    }
}
