/*
 * Checks the controller's sharing controls in a joined meeting. ScreenSharePresenter is bound to a
 * meeting id and follows a participant's share through its fake view. ShareBannerPresenter and
 * InMeetingSharingFragment respond to the meeting's allow-sharing setting, which the tests turn
 * off through controllers from RoomsUiControllers. Each step that posts to the main looper is
 * followed by idle before a recorded call or a view is read.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.selvedex.core.rcv.AllowSharingAction
import com.selvedex.core.rcv.IMeetingAllowSharingCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IModeratorPrivilegeCallback
import com.selvedex.core.rcv.ModeratorPrivilegeAction
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.Reference

/** Screen sharing (C21): a participant's share turns the room's stop-share action on; stopping it ends the share. */
@RunWith(RobolectricTestRunner::class)
class ScreenShareTest {

    @Test
    fun aShareStartsAndTheRoomStopsIt() {
        joinMeeting("555666777")
        // A participant joins first, and the share below starts under the same name.
        CoreEvents.participantJoin("Ann Lee", false)
        val calls = Calls()
        val presenter = ScreenSharePresenter(fakeView(ShareActionView::class.java, calls))
        // Bound before the share starts, so the presenter is listening when the share arrives.
        presenter.bindMeeting("555666777")
        CoreEvents.shareStart("Ann Lee")
        idle()
        // The first argument of the last setShareActionEnabled call is the enabled flag.
        assertEquals(true, calls.last("setShareActionEnabled")!![0])

        presenter.stopSharing()
        idle()
        assertEquals(false, calls.last("setShareActionEnabled")!![0])
        // Stopping the share reports no error.
        assertEquals(0, calls.named("onStopSharingError").size)
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
    }

    @Test
    fun aRoomMadeModeratorWhileSharingIsOpenIsOfferedTheAllowActionOnceRestricted() {
        // The room waits for the host, and the host joining next brings it into the meeting.
        CoreEvents.meetingHold("333444555", "host")
        joinMeeting("333444555")
        CoreEvents.hostJoined("Dana Host")
        idle()
        val calls = Calls()
        val presenter = ShareBannerPresenter(fakeView(ShareBannerView::class.java, calls))
        val meeting = RoomsUiControllers.createActiveMeetingUiController("333444555")!!
        // The room is made moderator while sharing is still allowed; the callback's result is not
        // checked.
        meeting.localParticipantUiController.setModeratorPrivilege(ModeratorPrivilegeAction.GRANT, object : IModeratorPrivilegeCallback() {
            override fun onModeratorPrivilege(id: String?, action: ModeratorPrivilegeAction?, error: IMeetingError?) {}
        })
        idle()
        // Sharing is restricted only after the privilege was granted, the order the test name
        // describes.
        meeting.meetingOperationUiController.setMeetingAllowSharing(false, object : IMeetingAllowSharingCallback() {
            override fun onMeetingAllowSharing(action: AllowSharingAction?, error: IMeetingError?) {}
        })
        idle()
        // Posts the host-and-moderator sharing event with false; after idle the banner is expected
        // to be visible.
        RoomsUiControllers.createRoomsEventUiController().postCustomEvents(RcvEventName.ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE, false)
        idle()
        // last returns the argument list of the final setBannerVisible call, here a single true.
        assertEquals(listOf(true), calls.last("setBannerVisible"))
        Reference.reachabilityFence(presenter)
        ControllerServiceLocator.meetingService.leaveMeeting()
    }

    @Test
    fun theHostOpeningSharingWhileRestrictedIsOfferedTheAllowAction() {
        CoreEvents.showPairCode("K7Q2M9XP")
        joinMeeting("123456789")
        // Sharing is restricted before the fragment opens, so the allow action is shown from the
        // start.
        RoomsUiControllers.createActiveMeetingUiController("123456789")!!.meetingOperationUiController.setMeetingAllowSharing(false, object : IMeetingAllowSharingCallback() {
            override fun onMeetingAllowSharing(action: AllowSharingAction?, error: IMeetingError?) {}
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Shown into android.R.id.content of a bare FragmentActivity.
        InMeetingSharingFragment().show(activity.supportFragmentManager, android.R.id.content)
        idle()
        val action = activity.findViewById<TextView>(R.id.action_text2)!!
        assertEquals(true, action.isShown)
        assertEquals(activity.getString(R.string.allow_sharing_action), action.text.toString())
        // Clicking the allow action opens a confirmation AlertDialog, read back as the latest
        // dialog Robolectric has recorded.
        action.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the message is checked; the dialog stays open and sharing stays restricted.
        assertEquals(activity.getString(R.string.allow_sharing_confirm_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ControllerServiceLocator.meetingService.leaveMeeting()
    }
}
