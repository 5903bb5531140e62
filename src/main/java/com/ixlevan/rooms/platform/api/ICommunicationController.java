package com.ixlevan.rooms.platform.api;

/**
 * Message channel to the button controller or the local rest server.
 */
public interface ICommunicationController {
    /**
     * Send a request to Meeting button controller or local rest server
     *
     * @param message the message to send
     * @param onlySender set to local rest server if true;
     * @return return application message Status Code, see EMessageStatus
     */
    EMessageStatus sendMessage(String message, boolean onlySender);

    /**
     * Get current RBC connection state
     *
     * @return is connected
     */
    boolean isConnected();

    /**
     * Register message listener to receive message from button controller
     */
    void registerMessageListener(ICommunicationListener messageListener);

    /**
     * Unregister message listener
     */
    void unregisterMessageListener(ICommunicationListener messageListener);
}
