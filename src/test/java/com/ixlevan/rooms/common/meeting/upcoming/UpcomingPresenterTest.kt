/*
 * Loads the upcoming presenter, adds two calendar meetings through CoreEvents, and checks what the
 * view receives: a model holding both events, and a card event with its join action. The presenter
 * is an anonymous subclass, and the view keeps only the latest model and card it was given.
 */
package com.ixlevan.rooms.common.meeting.upcoming

import com.selvedex.core.common.EJoinNowEventActionType
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.joinnow.get3rdPartyDialInNumbers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Meetings put on the room's calendar reach the upcoming view: one joined by id, one dialled in. */
@RunWith(RobolectricTestRunner::class)
class UpcomingPresenterTest {
    private var model: IJoinNowViewModel? = null
    private var card: IJoinNowEvent? = null
    private val view = object : UpcomingView {
        override fun showEmptyState() {}
        override fun showEvents(joinNowModel: IJoinNowViewModel, cardEvent: IJoinNowEvent?) { model = joinNowModel; card = cardEvent }
        override fun setCallButtonEnabled(enabled: Boolean) {}
        override fun setHeaderText(text: String?) {}
        override fun isAlive() = true
    }

    private lateinit var presenter: UpcomingPresenter

    @Test
    fun calendarMeetingsReachTheViewWithTheirJoinActions() {
        presenter = object : UpcomingPresenter(view) {}
        presenter.loadData()
        CoreEvents.upcoming("+16505550123,,4455", "Vendor sync", 30, false)
        CoreEvents.upcoming("123456789", "Standup", 5, false)
        ShadowLooper.idleMainLooper()
        // The meeting added second becomes the card, and the one added first sits at index 1, so
        // the list is not in the order the events were added.
        assertEquals(2, model?.getCount())
        assertEquals("Standup", card?.getTitle())
        assertEquals("123456789", card?.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)?.getMeetingCode())
        val dialIn = model!!.getEventAtIndex(1).getEventActionByType(EJoinNowEventActionType.ACTION_DIALIN)!!
        // The dial-in string keeps its commas and gains a trailing #. single throws unless exactly
        // one number comes back.
        assertEquals("+16505550123,,4455#", dialIn.get3rdPartyDialInNumbers("Vendor sync").single().dialInNumber)
    }
}
