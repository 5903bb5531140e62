/*
 * Abstract notification client that publishes to and subscribes or unsubscribes from named
 * channels. It also toggles and reports logging, reports through a delegate, and tears down
 * through onDestory.
 */
package com.selvedex.core.rcv;

public abstract class IPubnubNotificationClient {
    public abstract boolean isLoggingEnable();

    public abstract void onDestory();

    public abstract void publish(String channel, String message);

    public abstract void setDelegate(IPubnubNotificationClientDelegate iPubnubNotificationClientDelegate);

    public abstract void setLogging(boolean enable);

    public abstract void subscribe(String channel);

    public abstract void unsubscribe(String channel);
}
