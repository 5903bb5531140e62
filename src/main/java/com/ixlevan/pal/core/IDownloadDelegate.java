/*
 * Receives download events keyed by a request id string: progress as current and total longs, and
 * a final XNetworkResponse. It is installed through IDownloaderProvider.setDelegate. CppProxy
 * forwards both events to a native object through its handle and frees that object at most once.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDownloadDelegate {
    /**
     * callback for request progress
     */
    public abstract void onProgress(String requestId, long current, long total);

    /**
     * callback for request
     */
    public abstract void onDownloaded(String requestId, XNetworkResponse response);

    private static final class CppProxy extends IDownloadDelegate
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Finalize is a fallback release; it calls the same destroy method, so an earlier explicit
         * destroy is not repeated.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onProgress(String requestId, long current, long total)
        {
            // Arguments pass through unchanged; no check is made here that current stays within
            // total or that total is non-zero.
            native_onProgress(this.nativeRef, requestId, current, total);
        }
        public void onDownloaded(String requestId, XNetworkResponse response)
        {
            native_onDownloaded(this.nativeRef, requestId, response);
        }

        private native void native_onProgress(long _nativeRef, String requestId, long current, long total);
        private native void native_onDownloaded(long _nativeRef, String requestId, XNetworkResponse response);
        private native void nativeDestroy(long nativeRef);
    }
}
