/*
 * Repeats joinMeeting's startup steps without joining, reads two contact ids from a new invite UI
 * controller, and hands ControllerLauncherPresenter a Start action with them. After idling, the
 * meeting must be ONGOING and one invite result must have reached the callback.
 */
package com.ixlevan.rooms.controller.meeting.ui.launcher

import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.Reference

/** Starting a meeting with two people chosen (C4) starts it and, once it runs, invites them; the result reaches the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.ixlevan.rooms.controller.meeting.ui.launcher.OwnSandbox"]) // its presenter stays registered with the app's meeting service
class StartWithInvitesTest {

    @Test
    fun startsTheMeetingAndInvitesTheTwoPeople() {
        ControllerServiceLocator.initServices()
        ConnectionServiceLocator.initPubnubService(ControlScope.CONTROLLER)
        CoreEvents.signIn("Room 1")
        CoreEvents.people("Ann Lee,Bob Stone")
        // An empty meeting id and null arguments give an invite list outside any meeting, used
        // here only to read contact ids.
        val people = RoomsUiControllers.createRrcInviteParticipantUiController("", null, null).viewModel
        // Row 0 of sections 0 and 1 gives the two people.
        val ids = longArrayOf(people.cellForRowAtIndex(0, 0).id, people.cellForRowAtIndex(1, 0).id)
        val calls = Calls()
        val launcher = ControllerLauncherPresenter(fakeView(MeetingLauncherCallback::class.java, calls)).apply {
            // register runs before the action, so the presenter is listening when the meeting
            // starts and the invites follow.
            register()
            handleLauncherAction(MeetingAction.Start(ids), RuntimeEnvironment.getApplication())
        }
        idle()
        assertEquals(MeetingStatus.ONGOING, ControllerServiceLocator.meetingService.meetingState.status)
        // One handleInviteResult call with true covers both invitees.
        assertEquals(listOf(true), calls.named("handleInviteResult").map { it[0] })
        Reference.reachabilityFence(launcher) // the app's services hold presenters weakly: kept to the end
    }
}
