package com.ixlevan.rooms.controller.phone

import com.selvedex.core.rcf.ControllerMaskInfo
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.controller.call.ControllerCallService
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.mask.MaskInfoService

/**
 * Presenter for the phone call screen; it closes the screen when the connection drops, the call
 * turns into a video call, or a mask is enabled.
 */
class PhoneCallPresenter(
    private val view: CallScreenHost,
    private val meetingInfo: ThirdPartyMeetingInfo?
) : ConnectionStatusListener, CallListener, MaskInfoService.MaskInfoListener {

    private val callController: ControllerCallService = ControllerServiceLocator.callService

    /**
     * Picks the initial screen from the current call, then registers for connection, mask and
     * call-type updates so later changes can close the screen.
     */
    fun start() {
        val currentCall = callController.currentCall
        if (currentCall != null) {
            // A non-empty extraInfo on the current call shows the calling screen with true, an
            // empty one with false.
            if (currentCall.extraInfo.isNotEmpty()) {
                view.showCallingScreen(true)
            } else {
                view.showCallingScreen(false)
            }
        } else {
            // With no current call, only a third-party dial-in keeps the screen open; a null
            // meetingInfo still shows the calling screen but places no call.
            if (view.isThirdPartyDialIn()) {
                meetingInfo?.let {
                    callController.makeCallWithMeetingInfo(it)
                }
                view.showCallingScreen(true)
            } else {
                view.close()
            }
        }
        // Registration runs after the view may already be closed by close() above, so listeners
        // are added either way.
        ConnectionServiceLocator.connectionStatusService.registerListener(this)
        ConnectionServiceLocator.connectionStatusService.syncStatus(this)
        ControllerServiceLocator.maskInfoService.registerListener(this)
        ControllerServiceLocator.maskInfoService.loadMaskInfo(this)
        callController.addVideoCallListener(this)
    }

    /**
     * Removes the call-type, connection and mask listeners added in start.
     */
    fun stop() {
        callController.removeVideoCallListener(this)
        ConnectionServiceLocator.connectionStatusService.unregisterListener(this)
        ControllerServiceLocator.maskInfoService.unregisterListener(this)
    }

    /**
     * Any status other than CONNECTED closes the screen.
     */
    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        if (ConnectionStatus.CONNECTED != connectionStatus) {
            view.closeScreen()
        }
    }

    override fun onCallTypeChanged(callType: CallType) {
        // A switch to video ends the phone call before closing this screen.
        if (callType == CallType.VIDEO_CALL) {
            callController.endCall()
            view.closeScreen()
        }
    }

    override fun onMaskInfoChanged(maskInfo: ControllerMaskInfo?) {
        // A null mask is treated the same as a disabled one and leaves the screen open.
        if (maskInfo != null && maskInfo.enable) {
            view.closeScreen()
        }
    }
}
