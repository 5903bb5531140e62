/*
 * Listens to the meeting service for state changes and errors and forwards them to a
 * HoldingErrorView. A HOLDING state whose reason is waiting-room denial shows the denied dialog
 * and starts a 15-second timer. The timer or the view's dismiss handler then calls
 * leaveDeniedRoom, which cancels any pending timer before leaving. detach must be called to cancel
 * the timer and unregister from the meeting service.
 */
package com.ixlevan.rooms.controller.meeting.holding

import com.selvedex.core.rcv.ESyncExitMeetingStatusType
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class ControllerHoldingPresenter(private val view: HoldingErrorView) : MeetingErrorListener {

  /**
   * Registers in the initializer, so callbacks can arrive as soon as the presenter is built.
   */
  private val meetingController = ControllerServiceLocator.meetingService.apply {
    addListener(this@ControllerHoldingPresenter)
  }
  private var pendingTimeout: Runnable? = null

  override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
    val status = "${newState.status}"
    Logger2.debug(LOGTAG, StringBuffer().append("(ControllerHoldingPresenter.kt:25) onStateChanged ").append(status).toString())
    if (newState.status == MeetingStatus.HOLDING) {
      val reason = newState.getHoldingReason()
      if (reason == MeetingErrorType.DENIED_FROM_WAITING_ROOM) {
        view.showWaitRoomDenied()
        // Started after the view call, so the room is left after 15000 ms even if the user never
        // dismisses the dialog or the view returned without showing one.
        scheduleDeniedTimeout()
      }
    }
  }

  override fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase) {
    // Errors during JOINING or SCHEDULING go to showConnectMeetingError; any other phase uses
    // showError, which in the fragment leads to the same dialog.
    when(source) {
      JoinPhase.JOINING, JoinPhase.SCHEDULING -> {
        view.showConnectMeetingError(error)
      }
      else -> {
        view.showError(error)
      }
    }
  }

  fun leaveDeniedRoom() {
    cancelDeniedTimeout()
    // The exit status is synced only when a meeting id is known; leaveMeeting runs either way.
    meetingController.meetingState.getMeetingId()?.let { meetingId ->
      // No action delegate is passed; only syncExitMeetingStatus is called on the result.
      RoomsUiControllers.createRoomsUiController(null, (view as AliveCheckable)).syncExitMeetingStatus(meetingId, ESyncExitMeetingStatusType.LEAVE_DENIED_ROOM)
    }
    meetingController.leaveMeeting()
  }

  private fun scheduleDeniedTimeout() {
    // Cancels any earlier timer, so repeated denied HOLDING states keep a single pending timeout.
    cancelDeniedTimeout()
    val timeout = Runnable { leaveDeniedRoom() }
    pendingTimeout = timeout
    MainThreadExecutor.getLazyInstance().postDelayed(timeout, 15000L)
  }

  private fun cancelDeniedTimeout() {
    pendingTimeout?.let {
      MainThreadExecutor.getLazyInstance().removeCallbacks(it)
      pendingTimeout = null
    }
  }

  fun leaveMeeting() {
    meetingController.leaveMeeting()
  }

  fun detach() {
    cancelDeniedTimeout()
    meetingController.removeListener(this)
  }

  companion object {
    private const val LOGTAG = "ControllerHoldingPresenter"
  }
}
