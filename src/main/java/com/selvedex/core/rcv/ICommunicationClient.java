/*
 * Declares a message client lifecycle: start, set a delegate, send with a completion callback,
 * check the connection, and close.
 */
package com.selvedex.core.rcv;

public /*non-final*/ abstract class ICommunicationClient
{
    public abstract void start();

    public abstract void setDelegate(ICommunicationClientDelegate delegate);

    public abstract boolean send(String message, ICommunicationClientSendCallback callback);

    public abstract boolean isConnected();

    public abstract void close();
}
