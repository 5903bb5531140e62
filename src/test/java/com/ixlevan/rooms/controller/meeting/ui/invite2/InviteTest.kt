/*
 * Exercises the controller's invite presenters in a meeting joined first, with the account's
 * people supplied through CoreEvents. Fake views record each call into Calls, and the test reads a
 * call's arguments by name after idle has run posted work. A search narrows the people view model,
 * a refresh reloads it, and tokens made from its cells go out as a message invite. A phone
 * presenter then refuses a short number and dials a formatted one, and a last test checks
 * ContactItem equality.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite2

import org.robolectric.RuntimeEnvironment
import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.call.result.InviteByPhonePresenter
import com.ixlevan.rooms.controller.meeting.ui.call.result.MeetingInviteActionView
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import com.selvedex.widgets.tokenautocomplete.ContactItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.Reference

/**
 * Inviting (C17): the account's people are listed, two are invited by message, a number is dialled
 * out into the meeting, and a number that is no number is refused.
 */
@RunWith(RobolectricTestRunner::class)
class InviteTest {

    @Test
    fun invitesTwoPeopleAndDialsANumberOut() {
        joinMeeting("333444555")
        CoreEvents.people("Ann Lee,Bob Stone,Cara Diaz")
        val calls = Calls()
        val presenter = InviteParticipantsPresenter(fakeView(InviteParticipantsView::class.java, calls), "333444555")
        // Of the three names, only one contains "o", and the list must show just that one.
        presenter.onQueryChanged("o")
        idle()
        val found = calls.last("updateParticipants")!![0] as IInviteParticipantViewModel
        // Flattens the sections into one list of contacts, visiting each section's rows in order.
        val people = (0 until found.numberOfSections()).flatMap { s -> (0 until found.numberOfRowsInSection(s)).map { found.cellForRowAtIndex(s, it) } }
        assertEquals(listOf("Bob Stone"), people.map(IRcvContact::getDisplayName))

        // Reloads the list before inviting; the two tokens come from row 0 of sections 0 and 1 of
        // the reloaded model.
        presenter.refresh()
        idle()
        val all = calls.last("updateParticipants")!![0] as IInviteParticipantViewModel
        presenter.inviteByGlip(RuntimeEnvironment.getApplication(),
            listOf(presenter.toToken(all.cellForRowAtIndex(0, 0))!!, presenter.toToken(all.cellForRowAtIndex(1, 0))!!))
        idle()
        // A single onInviteFinished with true: both people go out in one invite.
        assertEquals(listOf(true), calls.named("onInviteFinished").map { it[0] })

        val phone = Calls()
        val dialler = InviteByPhonePresenter(fakeView(MeetingInviteActionView::class.java, phone), "333444555")
        // A two-digit number is refused, and the second argument of showMessage is the
        // invalid-number string resource.
        dialler.callNumber("12")
        idle()
        assertEquals(R.string.meeting_invite_by_phone_alert_invalidate_number, phone.last("showMessage")!![1])
        dialler.callNumber("(650) 555-0123")
        idle()
        // A valid number closes the action view exactly once.
        assertEquals(1, phone.named("hideActionView").size)
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
        Reference.reachabilityFence(dialler)
    }

    @Test
    fun aChosenPersonIsTheSameTokenInAHashSet() {
        val chosen = ContactItem().setId(7).setDisplayName("Ann Lee").setSelected(true)
        // The two items differ in name and selection yet match in the set, so equals and hashCode
        // treat them as equal.
        assertTrue(hashSetOf(chosen).contains(ContactItem().setId(7).setDisplayName("Ann")))
    }
}
