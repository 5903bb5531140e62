package com.ixlevan.pal.core;

/**
 * This interface is RCMAdapterNetworkProviderProtocol.h implementation of android
 */

/*
* PAL Android network provider,support the execute native http request with self-customized network callback interface
*/
public abstract class INetworkProvider {
    /**
     * Despite the parameter name, callbackId is the callback object.
     */
    public abstract void request(XNetworkRequest request, INetworkCallback callbackId);

    /**
     * stop all request by ref
     */
    public abstract void reset();
}
