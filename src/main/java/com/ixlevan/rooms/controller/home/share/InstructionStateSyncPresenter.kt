/*
 * Forwards share-screen tab-page and controller-mode choices to the meeting's active-meeting
 * controller. Choices made before a meeting is loaded are stored and replayed later. On
 * construction the presenter loads the controller at once if the store has a meeting id; otherwise
 * it listens until the state becomes ONGOING. loadMeeting replays any pending values through the
 * same public methods and then unregisters. Results of the tab-page call are only logged.
 */
package com.ixlevan.rooms.controller.home.share

import com.selvedex.core.rcv.EShareScreenTabPage
import com.selvedex.core.rcv.IActiveMeetingOperatorCallback
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class InstructionStateSyncPresenter(private val view: AliveCheckable) : MeetingErrorListener {
    private val meetingStateStore = ControllerServiceLocator.meetingService

    private val operatorCallback = OperatorCallback()
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    /**
     * Holds the most recent tab page requested before the controller existed. A later request
     * overwrites it.
     */
    private var pendingTabPage: EShareScreenTabPage? = null
    /**
     * Only true is ever stored here. disableControllerMode never sets or clears it, so an enable
     * made before loading is still applied.
     */
    private var pendingControllerMode: Boolean? = null

    init {
        val meetingId = meetingStateStore.meetingState.getMeetingId()
        if (meetingId != null) {
            loadMeeting(meetingId)
        } else {
            meetingStateStore.addListener(this)
        }
    }

    fun setTabPage(tabPage: EShareScreenTabPage) {
        if (activeMeetingUiController != null) {
            activeMeetingUiController?.shareScreenSetTabPage(
                tabPage,
                CallbackWrapper.wrapActiveMeetingOperatorCallback(operatorCallback, view)
            )
            // Cleared here, which also clears the value when loadMeeting replays it through this
            // method.
            pendingTabPage = null
        } else {
            pendingTabPage = tabPage
        }
    }

    fun enableControllerMode() {
        if (activeMeetingUiController != null) {
            activeMeetingUiController?.shareScreenOnControllerMode(true)
            pendingControllerMode = null
        } else {
            pendingControllerMode = true
        }
    }

    fun disableControllerMode() {
        // Does nothing before a meeting is loaded. It is not buffered.
        activeMeetingUiController?.shareScreenOnControllerMode(false)
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        val meetingId = newState.getMeetingId()
        // States that have an id but are not ONGOING are ignored, and the listener stays
        // registered.
        if (meetingId != null && newState.status == MeetingStatus.ONGOING) {
            loadMeeting(meetingId)
        }
    }

    private fun loadMeeting(meetingId: String) {
        activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        // The controller is already set at this point, so both calls take their direct branch and
        // clear the pending values.
        if (pendingTabPage != null) {
            setTabPage(pendingTabPage!!)
        }
        if (pendingControllerMode != null) {
            enableControllerMode()
        }
        meetingStateStore.removeListener(this)
    }

    private inner class OperatorCallback : IActiveMeetingOperatorCallback() {

        override fun onAction(isSuccess: Boolean) {
            Logger2.d(TAG,
                "(InstructionStateSyncPresenter.kt:78)".plus(" onAction ").plus("set selected tab page result: $isSuccess")
            )
        }
    }

    companion object {
        private const val TAG = "InstructionTabSwitchPresenter"
    }
}
