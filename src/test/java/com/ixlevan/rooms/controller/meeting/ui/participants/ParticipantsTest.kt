/*
 * Joins a meeting with three people and drives ParticipantListPresenter as host. It mutes one
 * person, admits the waiting one through ParticipantInWRListPresenter, mutes everyone with
 * unmuting blocked, and locks joining. The list is read back from the last updateParticipantList
 * model after each step. Mute and lock results are read from the event listener's calls.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.AllowJoinAction
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.MuteAction
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.controller.meeting.participant.getParticipantAt
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.Reference

/**
 * Participants and the waiting room (C16): people who join are listed, the host mutes one, admits
 * one from the waiting room, mutes all with unmuting blocked, and locks the meeting so no one else gets in.
 */
@RunWith(RobolectricTestRunner::class)
class ParticipantsTest {

    @Test
    fun hostMutesAdmitsMutesAllAndLocks() {
        joinMeeting("987654321")
        CoreEvents.participantJoin("Ann Lee", false)
        CoreEvents.participantJoin("Bob Stone", false)
        // The true flag puts this person in the waiting room. They are listed first until admitted
        // and then move to the end.
        CoreEvents.participantJoin("Cara Diaz", true)
        val listCalls = Calls()
        val events = Calls()
        val view = fakeView(ParticipantListView::class.java, listCalls)
        val presenter = ParticipantListPresenter(view, fakeView(ParticipantMeetingEventListener::class.java, events), "987654321")
        idle()
        // Each call reads the newest list model, so it reflects the state after the latest idle.
        fun people(): List<IParticipant> {
            val model = listCalls.last("updateParticipantList")!![0] as IParticipantListViewModel
            return (0 until model.count()).map { model.getParticipantAt(it)!! }
        }
        // first throws if no one has this name.
        fun named(name: String) = people().first { it.displayName() == name }
        // The waiting person comes first, then the room itself, then the others in the order they
        // joined.
        assertEquals(listOf("Cara Diaz", "Room 1", "Ann Lee", "Bob Stone"), people().map { it.displayName() })

        // Only the chosen person is muted, and the other stays unmuted.
        presenter.toggleParticipantAudio(named("Ann Lee"))
        idle()
        assertTrue(named("Ann Lee").audioLocalMute())
        assertFalse(named("Bob Stone").audioLocalMute())

        // The waiting-room presenter writes into the same fake view, so its updates land in
        // listCalls as well.
        ParticipantInWRListPresenter("987654321", view).admit(named("Cara Diaz"))
        idle()
        assertEquals(listOf("Room 1", "Ann Lee", "Bob Stone", "Cara Diaz"), people().map { it.displayName() })

        // Everyone else is muted, and blockUmute clears their permission to unmute.
        presenter.setMeetingMuteAll(true, blockUmute = true)
        idle()
        assertEquals(MuteAction.MUTE, events.last("onMuteActionChanged")!![0])
        assertTrue(named("Bob Stone").audioLocalMute() && named("Cara Diaz").audioLocalMute())
        assertFalse(named("Bob Stone").isAllowUmuteAudio || named("Cara Diaz").isAllowUmuteAudio)

        presenter.toggleMeetingAllowJoin()
        idle()
        assertEquals(AllowJoinAction.DISABLE, events.last("onAllowJoinChanged")!![0])
        // participantJoin reports whether the join was accepted, and it is refused once the
        // meeting is locked.
        assertFalse(CoreEvents.participantJoin("Dan Fox", false))
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
    }
}
