/*
 * Receives custom-transport messages and status changes for the local communication and PubNub
 * channels.
 */
package com.selvedex.core.rcv;

public /*non-final*/ abstract class ICustomTransportDelegate
{
    public abstract void onMessage(XCustomTransportMessage message);

    public abstract void onLocalCommunicationStatus(ECustomTransportStatus status);

    public abstract void onPubnubStatus(ECustomTransportStatus status);
}
