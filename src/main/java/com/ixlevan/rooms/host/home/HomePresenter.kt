/*
 * Maps connection and upgrade events onto what the home settings view shows. Connection status
 * arrives through the listener plus an immediate sync in register: showSettings when there is no
 * network, showSignOut otherwise. Upgrade results choose showJoinMeeting for a forced upgrade and
 * showPasscode for anything else, but are ignored while offline. register and unregister add and
 * remove this object on both services.
 */
package com.ixlevan.rooms.host.home

import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener

class HomePresenter(
    private val view: HostHomeSettingsView
) : ConnectionStatusListener, UpgradeVerifyListener {
    companion object {
        private const val TAG = "HomeErrorPresenter"
    }

    private var registered = false
    /**
     * Holds the previous status; null until the first update, and overwritten only at the end of
     * each update.
     */
    private var connectionStatus: ConnectionStatus? = null

    fun register() {
        ConnectionServiceLocator.connectionStatusService.registerListener(this)
        // Let the listener know current status
        ConnectionServiceLocator.connectionStatusService.syncStatus(this)
        UpgradeManager.instance.addListener(this)
        // Passes false on the first register and true on later ones, because registered is set
        // only afterwards and unregister never clears it.
        UpgradeManager.instance.setBlock(registered)
        registered = true
    }

    fun unregister() {
        ConnectionServiceLocator.connectionStatusService.unregisterListener(this)
        UpgradeManager.instance.removeListener(this)
    }

    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        if (connectionStatus == ConnectionStatus.NO_NETWORK) {
            Logger2.info(TAG, "Show network error")
            view.showSettings()
        } else {
            Logger2.info(TAG, "Hide network error")
            view.showSignOut()
            // Reads the previous status, not the new one. Recovering from NO_NETWORK to a
            // connected status passes false, while a first update with a null previous status
            // passes true.
            UpgradeManager.instance.setBlock(this.connectionStatus != ConnectionStatus.NO_NETWORK)
        }
        this.connectionStatus = connectionStatus
    }

    override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
        // Asks the service for the live status rather than using the cached field.
        if (ConnectionServiceLocator.connectionStatusService.getStatus() == ConnectionStatus.NO_NETWORK) {
            Logger2.info(TAG, "No network error, skip show force upgrade")
            return
        }
        if (result == EVerifyUpgradeResult.FORCE_UPGRADE) {
            view.showJoinMeeting()
        } else {
            view.showPasscode()
        }
    }
}
