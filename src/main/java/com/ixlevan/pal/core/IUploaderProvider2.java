/*
 * Starts and cancels uploads by request object and registers an IUploadDelegate for upload events.
 */
package com.ixlevan.pal.core;

public abstract class IUploaderProvider2 {
    public abstract void request(XNetworkRequest request, INetworkCallback callback);
    public abstract void cancel(XNetworkRequest request);
    public abstract void setDelegate(IUploadDelegate delegate);
}
