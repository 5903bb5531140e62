package com.ixlevan.pal.core;

/**
 * Network monitoring with start and stop, a query for the current XNetworkStatus, and a delegate.
 */
public abstract class INetworkStatusProvider {
    public abstract void startMonitoring();

    public abstract void stopMonitoring();

    public abstract XNetworkStatus getNetworkStatus();

    public abstract void setDelegate(INetworkStatusDelegate delegate);

 }
