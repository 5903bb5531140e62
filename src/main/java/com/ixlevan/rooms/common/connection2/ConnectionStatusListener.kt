/*
 * Receives connection notifications; every method has an empty default body, so implementers
 * override only what they need.
 */
package com.ixlevan.rooms.common.connection2

interface ConnectionStatusListener {

    fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {

    }

    fun onGracefulRecoveryChanged(enabled: Boolean) {

    }

    fun onMeetingNetworkStatusChanged(enabled: Boolean) {

    }

    fun onGracefulConnectionChanged(enabled: Boolean) {

    }
}
