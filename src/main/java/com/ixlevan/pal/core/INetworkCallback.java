package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/*
* self defined network request callback interface
*/
public abstract class INetworkCallback {

    /**
     * This method is called :
     * 1.When http status code equals 2xx
     * 2.When http status code >=400 and cppNetworkCallback is to be processed at after get res callback of PALAPi invoke
     */
    public abstract void onSuccess(long callbackId, XNetworkResponse response);

    /**
     * This method is called when http status code >=400 and cppNetworkCallback is to be processed before get res callback of PALAPi invoke
     */
    public abstract void onFailure(long callbackId, XNetworkResponse response);

    /**
     * progress callback while some request needs process progress
     */
    public abstract void onProgress(long callbackId, int currentProcessed, int totalProcess);

    /**
     * Native-backed callback; each result is forwarded with its callbackId.
     */
    private static final class CppProxy extends INetworkCallback
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero nativeRef throws at once, so forwarded calls never use a null native pointer.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Atomic getAndSet makes native release idempotent across destroy and finalize.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native callback if no explicit destroy occurred before collection.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Success and failure both carry the full XNetworkResponse.
         */
        public void onSuccess(long callbackId, XNetworkResponse response)
        {
            native_onSuccess(this.nativeRef, callbackId, response);
        }
        /**
         * Forwards a failure for the same callbackId namespace as onSuccess.
         */
        public void onFailure(long callbackId, XNetworkResponse response)
        {
            native_onFailure(this.nativeRef, callbackId, response);
        }
        /**
         * Progress counts are ints, so totals above Integer.MAX_VALUE cannot be shown.
         */
        public void onProgress(long callbackId, int currentProcessed, int totalProcess)
        {
            native_onProgress(this.nativeRef, callbackId, currentProcessed, totalProcess);
        }

        private native void native_onSuccess(long _nativeRef, long callbackId, XNetworkResponse response);
        private native void native_onFailure(long _nativeRef, long callbackId, XNetworkResponse response);
        private native void native_onProgress(long _nativeRef, long callbackId, int currentProcessed, int totalProcess);
        private native void nativeDestroy(long nativeRef);
    }
}
