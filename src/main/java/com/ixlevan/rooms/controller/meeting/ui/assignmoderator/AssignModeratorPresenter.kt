/*
 * Connects a moderator-assignment screen to the meeting's assign-moderator UI controller. Search,
 * check, uncheck and assign actions are forwarded to the controller, and the controller's
 * callbacks come back through the inner Delegate to the view. The controller is looked up once for
 * the given meeting id and may be null, in which case every call here does nothing. destroy passes
 * onDestroy on to the controller.
 */
package com.ixlevan.rooms.controller.meeting.ui.assignmoderator

import com.selvedex.core.rcv.IAssignModeratorDelegate
import com.selvedex.core.rcv.IAssignModeratorUiController
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.widget.autocomplete.AutoCompletePresenter

/**
 * A presenter manages a list of participants in a meeting
 */
internal class AssignModeratorPresenter(private val view: AssignModeratorView, meetingId: String)
    : AutoCompletePresenter.TokenDataSource<IParticipant> {

    private val delegate = Delegate()
    /**
     * Null when no active-meeting controller exists for the meeting id. Every call below uses a
     * safe call, so nothing is sent in that case.
     */
    private val uiController: IAssignModeratorUiController?

    private companion object {
        const val TAG = "AssignModeratorPresenter"
    }

    init {
        val activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        uiController = activeMeetingUiController?.assignModeratorUiController
        // The delegate is registered wrapped together with the view, so controller callbacks reach
        // the inner Delegate below.
        uiController?.setDelegate(DelegateProxyFactory.wrapAssignModeratorDelegate(delegate, view))
    }

    /**
     * Only participants become tokens; any other item yields null.
     */
    override fun toToken(item: Any) = item as? IParticipant

    override fun refresh() {
        uiController?.loadParticipants()
    }

    override fun onQueryChanged(keyword: String) {
        uiController?.search(keyword)
    }

    fun checkParticipant(id: String) = uiController?.checkParticipant(id)

    fun uncheckParticipant(id: String) = uiController?.uncheckParticipant(id)

    fun assignModerators() {
        uiController?.assignModerators()
        // Read after assignModerators, so the logged count is whatever the view model holds at
        // that point. It falls back to 0 when there is no controller or view model.
        val count = uiController?.viewModel?.checkedCount?.toInt() ?: 0
        ModeratorAnalytics.logAssignModeratorAtLeave(count)
        Logger2.i(TAG, "(AssignModeratorPresenter.kt:50) assignModerators assign count: $count")
    }

    fun destroy() = uiController?.onDestroy()

    private inner class Delegate : IAssignModeratorDelegate() {
        override fun onListUpdate(viewModel: IAssignModeratorViewModel, keepCheckState: Boolean) {
            // Search mode is reported as false when there is no controller.
            view.updateList(viewModel, keepCheckState, uiController?.isSearchMode ?: false)
        }

        override fun onAssignModerator(enable: Boolean) {
            // The count shown on the button comes from the view model's checked count, or 0 when
            // that is absent.
            view.updateAssignButton(enable, uiController?.viewModel?.checkedCount?.toInt() ?: 0)
        }

        override fun onUpdateSearchBar() {
            uiController?.viewModel?.let { viewModel ->
                view.updateCheckedParticipants(viewModel.checkedParticipantList)
            }
        }

        override fun shouldLeaveMeeting() {
            view.leaveMeeting()
        }
    }
}
