/*
 * Closes the screen behind ShowHomeView as soon as the connection leaves CONNECTED or the
 * controller mask becomes enabled. It listens to two services at once, the connection status
 * service and the mask info service. During construction it registers with each and then asks each
 * for its current state. release unregisters from both and must be called to stop the callbacks.
 */
package com.ixlevan.rooms.controller.connection

import com.selvedex.core.rcf.ControllerMaskInfo
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.controller.mask.MaskInfoService
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class ConnectionErrorShowHomePresenter(private val showHomeView: ShowHomeView) :
    ConnectionStatusListener,
    MaskInfoService.MaskInfoListener {
    init {
        ConnectionServiceLocator.connectionStatusService.registerListener(this)
        ConnectionServiceLocator.connectionStatusService.syncStatus(this)

        ConnectionServiceLocator.connectionStatusService.syncStatus(this)

        ControllerServiceLocator.maskInfoService.registerListener(this)
        ControllerServiceLocator.maskInfoService.loadMaskInfo(this)
    }

    /**
     * Unregisters in the reverse order of registration in init.
     */
    fun release() {
        ControllerServiceLocator.maskInfoService.unregisterListener(this)
        ConnectionServiceLocator.connectionStatusService.unregisterListener(this)
    }

    /**
     * A null mask, or one with enable false, leaves the screen open.
     */
    override fun onMaskInfoChanged(maskInfo: ControllerMaskInfo?) {
        if (maskInfo != null && maskInfo.enable) {
            showHomeView.closeScreen()
        }
    }

    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        Logger2.d(TAG, "(ConnectionErrorShowHomePresenter.kt:36) onConnectionStatusUpdate $connectionStatus")
        // Every status except CONNECTED, including any not named here, closes the screen;
        // CONNECTED does nothing.
        when (connectionStatus) {
            ConnectionStatus.CONNECTED -> {
            }

            else ->
                showHomeView.closeScreen()
        }
    }

    private companion object {
        private const val TAG = "ConnectionErrorDismissDialogPresenter"
    }
}
