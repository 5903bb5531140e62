/*
 * Drives the host's pair-code screen: it fetches and validates the pair code, forwards pairing
 * events to a HostPairView, and mirrors network status onto it. The pair-code UI controller gets a
 * wrapped PairCodeDelegate at construction, and that delegate's callbacks move the view between
 * HostPairStatus values. The connection listener is registered in init and again by
 * addConnectionListener, which also syncs the current status; removeConnectionListener unregisters
 * it. pairCodeReady is shared between the delegate, which sets it, and refreshPairCode, which
 * reads it.
 */
package com.ixlevan.rooms.host.welcome

import com.selvedex.rse.core.IRcvRoomsPairCodeUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.connection2.ConnectionStatusService
import com.ixlevan.rooms.common.pairing.HostWelcomePairCodeDelegate

class HostPairPresenter(private val view: HostPairView) {

    private val delegate = PairCodeDelegate()

    private val pairCodeUiController: IRcvRoomsPairCodeUiController = RoomsUiControllers.createRcvRoomsPairCodeUiController()

    /**
     * Becomes true once the controller reports onPairCodeReady and is never reset here; until then
     * an invalid code shows no error.
     */
    private var pairCodeReady = false

    private val connectionListener = object : ConnectionStatusListener {
        override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
            // Only NO_NETWORK shows the network error; every other status hides it.
            if (connectionStatus == ConnectionStatus.NO_NETWORK) {
                view.showNoNetwork()
            } else {
                view.hideNetworkError()
            }
        }
    }

    init {
        pairCodeUiController.setDelegate(DelegateProxyFactory.wrapRcvRoomsPairCodeDelegate(delegate, view))
        getConnectionManager().registerListener(connectionListener)
    }

    private fun getConnectionManager(): ConnectionStatusService {
        return ConnectionServiceLocator.connectionStatusService
    }

    fun refreshPairCode() {
        // The code is read right after refreshing starts, so the check below uses whatever value
        // the controller holds at that moment.
        pairCodeUiController.startRefreshing(30)
        val pairCode = pairCodeUiController.pairCode

        // A pair code is valid only when it is non-empty and made of letters or digits
        var isValid = !pairCode.isNullOrEmpty()
        pairCode?.let {
            isValid = isValid && it.all {
                it.isLetterOrDigit()
            }
        }

        // For example, "AB12" is shown, while "AB-1", an empty string or null shows an error only
        // if pairCodeReady is true, and otherwise nothing happens.
        if (isValid) {
            view.showPairCode(pairCode)
        }

        if (!isValid && pairCodeReady) {
            view.showPairCodeError()
        }
    }

    fun addConnectionListener() {
        getConnectionManager().registerListener(connectionListener)
        getConnectionManager().syncStatus(connectionListener)
    }

    fun stopRefreshing() {
        pairCodeUiController.stopRefreshing()
    }

    fun onHostSignInFailed() {
        pairCodeUiController.hostSignInFailed()
    }

    fun removeConnectionListener() {
        getConnectionManager().unregisterListener(connectionListener)
    }

    private inner class PairCodeDelegate : HostWelcomePairCodeDelegate() {

        override fun showPairCode(pairCode: String) {
            Logger2.i(TAG, "(HostPairPresenter.kt:76) onPairCodeUpdated pairCode=$pairCode")
            view.showPairCode(pairCode)
        }

        override fun onInvalidPairCode() {
            Logger2.i(TAG, "(HostPairPresenter.kt:81) onPairCodeGenerateFailed Enter")
            view.showPairCodeError()
        }

        /**
         * Records readiness so later invalid codes in refreshPairCode are reported as errors.
         */
        override fun onPairCodeReady() {
            super.onPairCodeReady()
            pairCodeReady = true
        }

        override fun onUnpair() {
            super.onUnpair()
            view.setPairStatus(HostPairStatus.PAIR_CODE)
        }

        override fun onSelectRoom() {
            super.onSelectRoom()
            view.setPairStatus(HostPairStatus.PAIR_SELECT)
        }

        override fun onHostSignOutByAccident() {
            super.onHostSignOutByAccident()
            view.setPairStatus(HostPairStatus.PAIR_CODE)
        }

        /**
         * A failed verification sends the view back to showing the pair code.
         */
        override fun onDeviceCodeVerifyResult(isValid: Boolean) {
            super.onDeviceCodeVerifyResult(isValid)
            if (isValid) {
                view.onDeviceCodeVerified()
            } else {
                view.setPairStatus(HostPairStatus.PAIR_CODE)
            }
        }

        /**
         * Unlike the other lifecycle overrides here, this does not call the superclass method.
         */
        override fun onPaired() {
            view.setPairStatus(HostPairStatus.PAIR_CONNECTED)
        }

    }

    companion object {
        private const val TAG = "HostPairPresenter"
    }

}
