package com.ixlevan.pal.core;

/**
 * Constant order is the ordinal order; reordering changes ordinal values.
 */
public enum ConnectionStatus {
    /**
     * none connection since init
     */
    NOCONNECTION,
    /**
     * from none connection to connected
     */
    CONNTECTING,
    /**
     * get CONNECTED status callback at first
     */
    CONNECTED,
    /**
     * from connected to none connection
     */
    DISCONNECTING,
    /**
     * get none CONNECTED status callback at first
     */
    DISCONNECTED
}
