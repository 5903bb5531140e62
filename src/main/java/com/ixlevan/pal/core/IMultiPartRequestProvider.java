package com.ixlevan.pal.core;

/**
 * callbackId is an INetworkCallback object, not a numeric ID.
 */
public abstract class IMultiPartRequestProvider {
    /**
     * start a multi part request with cancel callback
     */
    public abstract void request(XNetworkRequest request, INetworkCallback callbackId);

}
