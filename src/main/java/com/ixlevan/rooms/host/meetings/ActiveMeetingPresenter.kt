/*
 * Turns meeting state, screen sharing, communication and connection events into calls on an
 * ActiveMeetingView. startObserving registers four listener instances, syncs the connection status
 * and exits at once if the meeting is already IDLE; stopObserving removes those same instances, so
 * the two calls must be paired with the view's lifecycle. Meeting state changes decide the
 * breakout title, the breakout transition, the closing of dialogs and the exit, while the other
 * listeners only show or hide the share dialog or exit.
 */
package com.ixlevan.rooms.host.meetings

import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.host.call.HostCommunicationService
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.InMeetingService

class ActiveMeetingPresenter(private val view: ActiveMeetingView) {
  private val meetingController = HostServices.meetingService
  private val screenSharingController = HostServices.inMeetingService
  private val sharingController = HostServices.communicationService

  private val connectionMonitor = ConnectionServiceLocator.connectionStatusService

  /**
   * Each listener is created once, so stopObserving can remove the exact instance that was added.
   */
  private val screenSharingListener = ScreenSharingListener()
  private val sharingActionListener = SharingActionListener()
  private val meetingStateListener = MeetingStateListener()
  private val connectionListener = ConnectionListener()

  fun startObserving() {
    meetingController.addListener(meetingStateListener)

    screenSharingController.addScreenSharingListener(screenSharingListener)
    sharingController.addListener(sharingActionListener)

    connectionMonitor.registerListener(connectionListener)
    connectionMonitor.syncStatus(connectionListener)

    // Checked after the listeners are registered, because a meeting that is already idle sends no
    // state change to react to.
    if (meetingController.meetingState.status == MeetingStatus.IDLE) {
      onIdle()
    }
  }

  fun stopObserving() {
    meetingController.removeListener(meetingStateListener)
    screenSharingController.removeScreenSharingListener(screenSharingListener)
    sharingController.removeListener(sharingActionListener)
    connectionMonitor.unregisterListener(connectionListener)
  }

  private fun handleMeetingState(oldState: MeetingState, newState: MeetingState) {
    when (newState.status) {
      MeetingStatus.IDLE -> onIdle()

      MeetingStatus.HOLDING -> {
        // Clear Breakout Room
        view.onShowBreakoutRoomTitle(false)

        // If the new holding reason is null the branch returns after hiding the title, and a
        // reason equal to the old one is ignored, e.g. a HOLDING WAITING_ROOM state followed by
        // the same reason does not dismiss dialogs again.
        val oldHoldingType = oldState.getHoldingReason()
        val holdingType = newState.getHoldingReason() ?: return

        if (holdingType == oldHoldingType) {
          // Ignore duplicated events
          return
        }

        when(holdingType) {
          MeetingErrorType.WAITING_ROOM -> {
            // HOST move to waiting room, hide Share Dialog
            Logger2.i(TAG, "(ActiveMeetingPresenter.kt:52) handleMeetingState host is move to waiting room, dismiss all dialogs.")
            view.dismissAllDialogs()
          }
          MeetingErrorType.BREAKOUT_ROOMS_TRANSITION -> {
            // HOST in transition when Breakout Rooms, Close Share Dialog and show MeetingStatusFragment
            Logger2.i(TAG, "(ActiveMeetingPresenter.kt:56) handleMeetingState host in transition when Breakout Rooms")
            view.enterBreakoutTransition()
          }
          else -> Unit
        }
      }

      // Leaving a BREAKOUT_ROOMS_TRANSITION hold removes the status fragment first; then the title
      // shows the breakout room name inside a breakout room and is hidden otherwise.
      MeetingStatus.ONGOING -> {

        val oldHoldingType = oldState.getHoldingReason()
        if (oldHoldingType == MeetingErrorType.BREAKOUT_ROOMS_TRANSITION) {
          Logger2.w(TAG, "(ActiveMeetingPresenter.kt:66) handleMeetingState host finish Breakout Rooms transition")
          view.exitBreakoutTransition()
        }

        if (meetingController.isBreakoutRoom) {
          view.onShowBreakoutRoomTitle(true, meetingController.breakoutRoomName)
        } else {
          view.onShowBreakoutRoomTitle(false)
        }
      }

      else -> view.onShowBreakoutRoomTitle(false)
    }
  }

  /**
   * Hides the share dialog before finishing, so the dialog is gone when the activity closes.
   */
  private fun onIdle() {
    Logger2.i(TAG, "(ActiveMeetingPresenter.kt:89) onIdle Exit active screen due meeting in IDLE state")

    view.setShareDialogVisible(false)
    view.exitActivity()
  }

  private inner class MeetingStateListener : com.ixlevan.rooms.common.meeting3.MeetingErrorListener {
    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
      handleMeetingState(oldState, newState)
    }
  }

  /**
   * An ended screen share only closes the screen when isPresenting is true; otherwise the screen
   * stays.
   */
  private inner class ScreenSharingListener : InMeetingService.ScreenSharingListener {
    override fun onScreenSharingStopped() {
      if (sharingController.isPresenting()) {
        // Exit Active Meeting Screen in presentation mode, and no one is sharing content
        Logger2.i(TAG, "(ActiveMeetingPresenter.kt:103) onScreenSharingStopped In presentation mode, but on one in sharing")
        view.exitActivity()
      }
    }
  }

  /**
   * Only SHARING_START and SHARING_STOP change the dialog; any other or null action is ignored,
   * and the device, pairing code and name are unused.
   */
  private inner class SharingActionListener : HostCommunicationService.CommunicationListener {
    override fun onRoomActionUpdated(deviceId: String?, pairingCode: String?, displayName: String?, action: ERoomsAction?) {
      when (action) {
        ERoomsAction.SHARING_START -> view.setShareDialogVisible(true)
        ERoomsAction.SHARING_STOP -> view.setShareDialogVisible(false)
        else -> Unit
      }
    }
  }

  /**
   * Only NO_NETWORK closes the share dialog; no other status opens it again.
   */
  private inner class ConnectionListener : ConnectionStatusListener {
    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
      if (connectionStatus == ConnectionStatus.NO_NETWORK) {
        view.setShareDialogVisible(false)
      }
    }
  }

  companion object {
    private const val TAG = "ActiveMeetingPresenter"
  }
}
