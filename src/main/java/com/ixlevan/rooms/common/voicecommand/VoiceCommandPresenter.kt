/*
 * Turns voice command status changes into calls on a VoiceCommandCallback. The constructor creates
 * a UI controller and registers a listener wrapped together with the view, so every later status
 * notification flows through handleStatus. loadCurrentStatus sends the controller's present status
 * and the service's stored meeting list through the same path, so a newly created view can match
 * the current state.
 */
package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.IVoiceCommandService
import com.selvedex.rse.core.IVoiceCommandUiController
import com.selvedex.rse.core.MeetingItem
import com.selvedex.rse.core.VoiceCommandProcess
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class VoiceCommandPresenter(val view: VoiceCommandCallback) {
    private val listener = object : VoiceCommandDelegateAdapter() {
        override fun notifyVoiceCommandStatus(mode: VoiceCommandProcess?, param: String?) {
            val message = "${view.javaClass.simpleName}->status=$mode"
            Logger2.d(TAG, "(VoiceCommandPresenter.kt:22) notifyVoiceCommandStatus $message")
            // Live notifications carry no item list, so any meetings shown come from the JSON in
            // param.
            handleStatus(mode, null, param)
        }
    }

    private var uiController: IVoiceCommandUiController?

    init {
        val wrappedDelegate = DelegateProxyFactory.wrapVoiceCommandDelegate(listener, view)
        val controller = RoomsUiControllers.createVoiceCommandUiController()
        controller.setDelegate(wrappedDelegate)
        uiController = controller
    }

    fun loadCurrentStatus() {
        val vcStatus = uiController?.vcStatus
        val meetingItemList = IVoiceCommandService.instance().meetingItemList
        // No param string is given here, so the lists passed on come from the service's stored
        // list.
        handleStatus(vcStatus, meetingItemList, null)
        Logger2.i(
            TAG,
            "(VoiceCommandPresenter.kt:43) loadCurrentStatus status:$vcStatus, meetingItemList.isNullOrEmpty:${meetingItemList.isNullOrEmpty()}"
        )
    }

    /**
     * Maps each status to one callback; any other status, including null, does nothing.
     */
    private fun handleStatus(process: VoiceCommandProcess?, meetingItems: ArrayList<MeetingItem>?, param: String?) {
        when (process) {
            VoiceCommandProcess.IDLE -> view.onIdle()
            VoiceCommandProcess.STANDBY -> view.onCompleted()
            VoiceCommandProcess.LISTENING -> view.onMeetingListUpdated(resolveMeetingItems(meetingItems, param))
            VoiceCommandProcess.SELECTMEETING -> view.onMeetingListChanged(resolveMeetingItems(meetingItems, param))
            // Only the first resolved meeting is reported as selected, or null when none resolve.
            VoiceCommandProcess.JOINSUCCESS -> view.onMeetingSelected(resolveMeetingItems(meetingItems, param)?.firstOrNull())
            else -> Unit
        }
    }

    // Falls back to the meeting items carried in the status parameter
    private fun resolveMeetingItems(meetingItems: ArrayList<MeetingItem>?, param: String?): ArrayList<MeetingItem>? {
        return if (meetingItems.isNullOrEmpty()) MeetingItemParser.parseMeetingItems(param) else meetingItems
    }

    companion object {
        private const val TAG = "VoiceCommandPresenter"
    }
}
