package com.ixlevan.rooms.platform.api;

/**
 * Callbacks for replies and connection changes of the button controller link.
 */
public interface ICommunicationListener {
    /**
     * Response message reply
     *
     * @param data
     */
    void onReceiveMessage(String data);

    /**
     * Rbc connection state changed
     *
     * @param isConnected
     */
    void onConnectionChanged(boolean isConnected);
}
