/*
 * Tracks connection status by setting delegates on two UI controllers at construction and fanning
 * their callbacks out to weakly held ConnectionStatusListener objects. Rooms-controller callbacks
 * recompute a three-valued status from its connected and networkConnected flags, but only while
 * graceful recovery is enabled. Local-communication updates reach listeners directly as
 * meeting-network changes. Callers must keep their own strong reference to a listener.
 */
package com.ixlevan.rooms.common.connection2

import com.selvedex.core.rcv.ERoomsGracefulConnectionStatus
import com.selvedex.core.rcv.ILocalCommunicationDelegate
import com.selvedex.core.rcv.IRoomsConnectionStatusDelegate
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import java.lang.ref.WeakReference

/**
 * this service is used to get connection status and listen to status change
 */
class ConnectionStatusService {

    /**
     * Weak references let listeners be collected without unregistering, and dead entries are
     * skipped when notifying.
     */
    private val listeners = mutableSetOf<WeakReference<ConnectionStatusListener>>()

    private val connectionStatusCallback = ConnectionStatusCallback()

    private val roomsConnectionStatusUiController = RoomsUiControllers.createRoomsConnectionStatusUiController()

    private val localCommunicationUiController = RoomsUiControllers.createLocalCommunicationUiController()

    private val localCommunicationDelegate =
        object : ILocalCommunicationDelegate() {
            override fun onLocalCommunicationStatusUpdate(enable: Boolean) {
                notifyMeetingNetworkStatusChanged(enable)
            }
        }

    /**
     * Property initializers run in declaration order, so the rooms controller exists here, before
     * the init block sets any delegate.
     */
    private var status: ConnectionStatus = computeStatus()

    init {
        localCommunicationUiController.setDelegate(localCommunicationDelegate)
        roomsConnectionStatusUiController.setDelegate(connectionStatusCallback)
    }

    fun getStatus(): ConnectionStatus = status

    fun isConnected(): Boolean {
        // This reads the local-communication controller rather than the rooms controller behind
        // getStatus, and a null view model counts as not connected.
        return localCommunicationUiController.viewModel?.isConnected == true
    }

    fun registerListener(listener: ConnectionStatusListener) {
        Logger2.info(TAG, "register listen:$listener")
        // The check compares referents because WeakReference uses identity equality, so the set
        // alone would not reject a second registration of the same listener.
        if (listeners.firstOrNull { it.get() == listener } == null) {
            listeners.add(WeakReference(listener))
        }
    }

    fun unregisterListener(listener: ConnectionStatusListener) {
        Logger2.info(TAG, "unregister listen:$listener")
        listeners.removeAll { it.get() == listener }
    }

    /**
     * The status is refreshed and sent to this one listener on demand; if graceful recovery is
     * disabled, nothing is updated and no callback is made.
     */
    fun syncStatus(listener: ConnectionStatusListener?) {
        if (!isGracefulRecoveryEnabled()) {
            return
        }
        status = computeStatus()
        listener?.onConnectionStatusUpdate(status)
    }

    fun enableGracefulRecovery(enabled: Boolean) {
        Logger2.info(TAG, "$enabled")
        // This only forwards the request; listeners hear of the change if the controller calls
        // onGracefulRecoveryStatusChanged.
        roomsConnectionStatusUiController.enableGracefulRecovery(enabled)
    }

    /**
     * connected=true with networkConnected=false gives NO_NETWORK, because a missing network
     * outranks the connected flag; connected=false with a network gives COMMUNICATION_BROKEN.
     */
    private fun computeStatus(): ConnectionStatus {
        val isConnected = roomsConnectionStatusUiController.connected
        val isNetWorkConnected = roomsConnectionStatusUiController.networkConnected
        return when {
            isConnected && isNetWorkConnected -> {
                ConnectionStatus.CONNECTED
            }
            !isNetWorkConnected -> {
                ConnectionStatus.NO_NETWORK
            }
            else -> {
                ConnectionStatus.COMMUNICATION_BROKEN
            }
        }
    }

    private fun isGracefulRecoveryEnabled(): Boolean {
        return roomsConnectionStatusUiController.isGracefulRecoveryEnabled
    }

    /**
     * While recovery is disabled, the cached status stays as it was, and the LogInsight entry is
     * written only after listeners have run.
     */
    private fun notifyStatusChanged() {
        if (!isGracefulRecoveryEnabled()) {
            return
        }
        status = computeStatus()
        notifyStatusListeners()
        LogInsightActions.logInfo(status.name)
    }

    private fun notifyStatusListeners() {
        // Copying the live referents first lets a listener unregister during its callback without
        // changing the set being iterated.
        val listenersAlive = listeners.mapNotNull { it.get() }
        listenersAlive.forEach {
            it.onConnectionStatusUpdate(status)
        }
    }

    private fun notifyMeetingNetworkStatusChanged(enable: Boolean) {
        val listenersAlive = listeners.mapNotNull { it.get() }
        listenersAlive.forEach {
            it.onMeetingNetworkStatusChanged(enable)
        }
    }

    private fun notifyGracefulRecoveryChanged(enabled: Boolean) {
        val listenersAlive = listeners.mapNotNull { it.get() }
        listenersAlive.forEach {
            it.onGracefulRecoveryChanged(enabled)
        }
    }

    private fun notifyGracefulConnectionChanged(enabled: Boolean) {
        val listenersAlive = listeners.mapNotNull { it.get() }
        listenersAlive.forEach {
            it.onGracefulConnectionChanged(enabled)
        }
    }

    private inner class ConnectionStatusCallback : IRoomsConnectionStatusDelegate() {

        /**
         * Only CONNECTED and DISCONNECTED are forwarded; null and any other value are only logged.
         */
        override fun onGracefulConnectionStatusChanged(connectionStatus: ERoomsGracefulConnectionStatus?) {
            Logger2.info(TAG, "connectionStatus=$connectionStatus")
            when (connectionStatus) {
                ERoomsGracefulConnectionStatus.CONNECTED -> {
                    notifyGracefulConnectionChanged(true)
                }
                ERoomsGracefulConnectionStatus.DISCONNECTED -> {
                    notifyGracefulConnectionChanged(false)
                }
                else -> {
                }
            }
        }

        override fun onConnectionChanged(connected: Boolean) {
            Logger2.info(TAG, "connected=$connected")
            notifyStatusChanged()
        }

        override fun onGracefulRecoveryStatusChanged(isEnable: Boolean) {
            Logger2.info(TAG, "isEnable=$isEnable")
            // Listeners hear of the toggle before the status recompute, which happens only if the
            // controller now reports recovery enabled.
            notifyGracefulRecoveryChanged(isEnable)
            notifyStatusChanged()
        }

        /**
         * This only triggers a status recompute; listeners' onMeetingNetworkStatusChanged is fed
         * by the local-communication delegate instead.
         */
        override fun onMeetingNetworkStatusChanged(isEnable: Boolean) {
            Logger2.info(TAG, "isEnable=$isEnable")
            notifyStatusChanged()
        }
    }

    private companion object {
        private const val TAG = "ConnectionStatusService"
    }
}
