/*
 * Decides which error panel ConnectionErrorView shows, based on connection status updates and host
 * sign-in events. The constructor does all setup: it attaches a pair-code delegate, starts a
 * profile load into the same view, registers with the connection status service and then requests
 * a status sync. Because of this, the view can be updated from inside the constructor. release
 * must be called to unregister. The host-sign-failed flag is fixed at construction and changes how
 * a CONNECTED status and a host sign-in are handled.
 */
package com.ixlevan.rooms.controller.connection

import com.selvedex.rse.core.IRcvRoomsPairCodeUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.pairing.ControllerHomePairCodeDelegate
import com.ixlevan.rooms.common.profile.MyProfilePresenter

class ConnectionErrorPresenter(
    private val connectionErrorView: ConnectionErrorView,
    private val isHostSignFailed: Boolean
) :
    ConnectionStatusListener {
    private val pairCodeController: IRcvRoomsPairCodeUiController
    /**
     * Reacts only when the screen was opened for a host sign-in failure: a later successful
     * sign-in closes the screen.
     */
    private val connectionListener: ControllerHomePairCodeDelegate =
        object : ControllerHomePairCodeDelegate() {
            override fun onHostSignedIn() {
                if (isHostSignFailed) {
                    connectionErrorView.showContactSupportDialog()
                }
            }

            override fun onHostSignInFailed() {
            }
        }

    init {
        // The delegate handed to the pair-code controller is built by DelegateProxyFactory from
        // connectionListener together with the view.
        pairCodeController = RoomsUiControllers.createRcvRoomsPairCodeUiController().apply {
            setDelegate(DelegateProxyFactory.wrapRcvRoomsPairCodeDelegate(connectionListener, connectionErrorView))
        }
        MyProfilePresenter(connectionErrorView).loadProfile()

        // Registration comes before syncStatus, and both pass this presenter as the listener.
        ConnectionServiceLocator.connectionStatusService.registerListener(this)
        ConnectionServiceLocator.connectionStatusService.syncStatus(this)
    }

    fun release() {
        ConnectionServiceLocator.connectionStatusService.unregisterListener(this)
    }

    /**
     * Example: CONNECTED with isHostSignFailed true keeps the error UI and shows the
     * communication-broken panel with sign-in-failed text, while CONNECTED with false closes the
     * screen. Any status other than the three listed leaves the UI unchanged.
     */
    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        Logger2.i(TAG, "(ConnectionErrorPresenter.kt:47) onConnectionStatusUpdate $connectionStatus")
        when (connectionStatus) {
            ConnectionStatus.CONNECTED ->
                if (isHostSignFailed) {
                    connectionErrorView.showCommunicationBrokenFragment()
                } else {
                    connectionErrorView.showContactSupportDialog()
                }

            ConnectionStatus.COMMUNICATION_BROKEN ->
                connectionErrorView.showCommunicationBrokenFragment()

            ConnectionStatus.NO_NETWORK ->
                connectionErrorView.showNetworkUnavailableFragment()

            else -> {
            }
        }
    }

    /**
     * Closes the screen whenever graceful recovery turns off; a true value is ignored.
     */
    override fun onGracefulRecoveryChanged(isGracefulRecovery: Boolean) {
        if (!isGracefulRecovery) {
            connectionErrorView.showContactSupportDialog()
        }
    }

    private companion object {
        private const val TAG = "ConnectionErrorPresenter"
    }
}
