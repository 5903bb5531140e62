package com.ixlevan.rooms.common.connection2

/**
 * describes RCV's connection status
 */
enum class ConnectionStatus {
    /**
     * connected
     */
    CONNECTED,

    /**
     * has no network
     */
    NO_NETWORK,

    /**
     * network is available but communication is broken
     */
    COMMUNICATION_BROKEN
}
