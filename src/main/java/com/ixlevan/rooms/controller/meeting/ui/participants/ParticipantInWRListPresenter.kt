/*
 * Sends waiting-room decisions for participants through the active meeting's UI controllers and
 * reports the results back to the list view. Admit, deny and moveToWaitingRoom2 look up a
 * participant controller by model id and give it a wrapped shared status callback. admitAll goes
 * through the meeting operation controller instead. Each request is logged under TAG before it is
 * sent.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import com.selvedex.core.rcv.EUpdateWaitingRoomStatusErrorType
import com.selvedex.core.rcv.EWaitingRoomStatus
import com.selvedex.core.rcv.IAdmitAllParticipantsCallback
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IUpdateWaitingRoomStatusCallback
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant

class ParticipantInWRListPresenter(meetingId: String, val view: ParticipantListView) {

    companion object {
        private const val TAG = "ParticipantInWRListPres"
    }

    /**
     * Created once per presenter for meetingId, with the view passed as delegate.
     */
    private val meetingUiController =
        RoomsUiControllers.createActiveMeetingUiControllerWithDelegate(meetingId, null, view)

    fun deny(participant: IParticipant) {
        val status = "deny: ${getUserNameFromParticipant(participant)},id:${participant.getId()}"
        Logger2.i(TAG, status)
        updateWaitingRoomStatus(EWaitingRoomStatus.DENIED, participant)
    }

    fun admit(participant: IParticipant) {
        val status = "admit: ${getUserNameFromParticipant(participant)},id:${participant.getId()}"
        Logger2.i(TAG, status)
        updateWaitingRoomStatus(EWaitingRoomStatus.ADMIT, participant)
    }

    /**
     * Shared by admit, deny and moveToWaitingRoom2: each of the three failure codes drives one
     * view call, and any other status is only logged.
     */
    private val waitingRoomStatusCallback = object : IUpdateWaitingRoomStatusCallback() {
        override fun onWaitingRoomStatusUpdated(status: EUpdateWaitingRoomStatusErrorType) {
            Logger2.i(TAG, "status: ${status}")
            when(status){
                EUpdateWaitingRoomStatusErrorType.ADMIT_FAIL -> view.hideLoading2()
                EUpdateWaitingRoomStatusErrorType.DENIED_FAIL -> view.showEmptyState()
                EUpdateWaitingRoomStatusErrorType.MOVE_TO_WAITING_FAIL -> view.showContent2()
                else -> {}
            }
        }
    }

    /**
     * Looks the controller up by getModelId, not the getId used in the log lines. The callback is
     * wrapped even when no controller is found.
     */
    private fun updateWaitingRoomStatus(waitingRoomStatus: EWaitingRoomStatus, participant: IParticipant) {
        val participantUiController = meetingUiController.getParticipantUiController(participant.getModelId())
        val callback = CallbackWrapper.wrapUpdateWaitingRoomStatusCallback(
            waitingRoomStatusCallback,
            view
        )

        participantUiController?.updateWaitingRoomStatusForParticipant(waitingRoomStatus, callback)
    }

    /**
     * Only a false status asks the view to refresh; true is only logged.
     */
    private val admitAllCallback = object : IAdmitAllParticipantsCallback() {
        override fun onAdmitAllParticipantsUpdated(status: Boolean) {
            val message = " admit all status:$status"
            Logger2.i(TAG, message)
            if(!status){
                view.onRefreshRequested()
            }
        }
    }

    fun admitAll() {
        val status = "admitAll"
        Logger2.i(TAG, status)
        val callback: IAdmitAllParticipantsCallback= CallbackWrapper.wrapAdmitAllParticipantsCallback(
            admitAllCallback,
            view
        )
        // When meetingOperationUiController is null, the request is skipped without error.
        meetingUiController?.meetingOperationUiController?.admitAllParticipants(callback)
    }

    fun moveToWaitingRoom2(participant: IParticipant) {
        val participantUiController = meetingUiController.getParticipantUiController(participant.getModelId())
        val callback = CallbackWrapper.wrapUpdateWaitingRoomStatusCallback(
            waitingRoomStatusCallback,
            view
        )

        // As in updateWaitingRoomStatus, nothing is sent if no participant controller is found.
        participantUiController?.moveToWaitingRoom(callback)
    }
}
