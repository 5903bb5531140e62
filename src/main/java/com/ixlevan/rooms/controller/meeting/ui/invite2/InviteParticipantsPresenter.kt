/*
 * Connects the invite participants screen to two UI controllers for one meeting: one loads and
 * searches people and reports list changes, the other follows the active meeting. List updates
 * arrive in ListUpdateDelegate, which pushes the controller's current view model and search-mode
 * flag to the view. A meeting end or error closes the page through MeetingDelegate. Chosen tokens
 * become contact ids, sent either through inviteParticipantsByGlip with the join link or into a
 * new meeting start.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite2

import android.app.Activity
import android.content.Context
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IInviteByGlipCallback
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.widgets.tokenautocomplete.ContactItem as TokenItem
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.ui.invite.convertToContact
import com.ixlevan.rooms.controller.widget.autocomplete.AutoCompletePresenter

class InviteParticipantsPresenter(private val view: InviteParticipantsView, meetingId: String) :
        AutoCompletePresenter.TokenDataSource<TokenItem> {
    private val listDelegate = ListUpdateDelegate()
    private val meetingDelegate = MeetingDelegate()
    private val uiController = RoomsUiControllers.createRrcInviteParticipantUiController(
            meetingId, listDelegate, view
    )

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this runs after
     * uiController is built and before meetingUiController, turning off phone loading before the
     * first load.
     */
    init {
        uiController.shouldLoadPhone(false)
    }

    private val meetingUiController = RoomsUiControllers.createActiveMeetingUiControllerWithDelegate(
            meetingId, meetingDelegate, view
    )
    /**
     * The invite callback is built on the first inviteByGlip call and reused for later invites.
     */
    private val callbackHolder = lazy { InviteCallback() }

    override fun toToken(item: Any): TokenItem? {
        // Items that are not IRcvContact give null.
        return (item as? IRcvContact)?.let { it.convertToContact() }
    }

    override fun refresh() {
        uiController?.loadPersons()
    }

    /**
     * A blank keyword (empty or whitespace only) reloads the full person list instead of
     * searching; the fast-scroll bubble is shown only for a blank keyword.
     */
    override fun onQueryChanged(keyword: String) {
        view.setBubbleVisible(keyword.isBlank())
        if (keyword.isBlank()) {
            refresh()
        } else {
            uiController?.searchPersons(keyword)
        }
    }

    fun inviteByGlip(context: Context, contacts: List<TokenItem>) {
        // The join link becomes an empty string when the meeting controller returns none.
        val message = context.getString(R.string.invite_by_glip_message_format,
                context.getString(R.string.invite_by_glip_chairman_template),
                meetingUiController?.getLinkToJoin().orEmpty())

        val contactIds = ArrayList<Long>(contacts.size)
        for (contact in contacts) {
            contactIds.add(contact.id)
        }
        // The wrapped callback reports the outcome to the view through onInviteFinished in
        // InviteCallback.
        uiController?.inviteParticipantsByGlip(contactIds,
                message,
                CallbackWrapper.wrapInviteByGlipCallback(getInviteCallback(), view)
        )
    }

    fun openInviteMeeting(context: Context, contacts: List<TokenItem>) {
        val contactIds = ArrayList<Long>(contacts.size)
        for (contact in contacts) {
            contactIds.add(contact.id)
        }

        // A context that is not an Activity starts nothing, and the collected ids are dropped.
        if (context is Activity) {
            ControllerMeetingActivity.start(context, MeetingAction.Start(contactIds.toLongArray()))
        }
    }

    private fun isSearchMode() = uiController?.isSearchMode() ?: false

    private fun getInviteCallback() = callbackHolder.value

    private inner class InviteCallback : IInviteByGlipCallback() {

        override fun onRcvInvite(isSuccess: Boolean) {
            view.onInviteFinished(isSuccess)
        }
    }

    private inner class MeetingDelegate : IActiveMeetingDelegate() {

        override fun onMeetingStatusChange(meetingStatus: ActiveMeetingStatus) {}
        override fun onMeetingEnded(error: IMeetingError, controller: IActiveMeetingUiController?) {
            view.closeInvitePage()
        }

        /**
         * A null error also closes the page, because its null type compares unequal to STATUS_OK.
         */
        override fun onError(error: IMeetingError?, controller: IActiveMeetingUiController?) {
            if (error?.type() != MeetingErrorType.STATUS_OK) {
                view.closeInvitePage()
            }
        }


        override fun onEndPlayWelcomePrompt() {}
        override fun onUpdate(controller: IActiveMeetingUiController?) {}
        override fun onMeetingRequirePassword(isRequired: Boolean, isIncorrect: Boolean) {}
        override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, error: IMeetingError?) {}
    }

    private inner class ListUpdateDelegate : IInviteParticipantViewModelDelegate() {
        /**
         * Reads the view model from the controller on each update and passes the current search
         * mode, which is false when isSearchMode gets no controller.
         */
        override fun onRcvListUpdated() {
            uiController?.run {
                val viewModel = getViewModel()
                view.updateParticipants(viewModel, this@InviteParticipantsPresenter.isSearchMode())
            }
        }
    }
}
