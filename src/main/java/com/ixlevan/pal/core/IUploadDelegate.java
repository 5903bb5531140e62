/*
 * Receives upload events keyed by a string request id: a final response, progress counts and a
 * pre-handle response. It is registered with IUploaderProvider2.setDelegate. Its proxy forwards
 * each event, with its native handle, to a native object.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IUploadDelegate {
    public abstract void onUploaded(String requestId, XNetworkResponse response);
    /**
     * Both counts are passed as longs without any check, so any ordering or range between them is
     * up to the sender and the receiver.
     */
    public abstract void onProgress(String requestId, long bytesWritten, long totalBytesWritten);
    public abstract void onPrehandle(String requestId, XNetworkResponse prehandleResp);

    /**
     * Same lifecycle as the other proxies: a nonzero handle is required, and the native release is
     * guarded by an atomic flag so it runs at most once.
     */
    private static final class CppProxy extends IUploadDelegate {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onUploaded(String requestId, XNetworkResponse response) {
            native_onUploaded(nativeRef, requestId, response);
        }

        public void onProgress(String requestId, long bytesWritten, long totalBytesWritten) {
            native_onProgress(nativeRef, requestId, bytesWritten, totalBytesWritten);
        }

        public void onPrehandle(String requestId, XNetworkResponse prehandleResp) {
            native_onPrehandle(nativeRef, requestId, prehandleResp);
        }

        private native void native_onUploaded(long _nativeRef, String requestId, XNetworkResponse response);

        private native void native_onProgress(long _nativeRef, String requestId, long bytesWritten, long totalBytesWritten);

        private native void native_onPrehandle(long _nativeRef, String requestId, XNetworkResponse prehandleResp);

        private native void nativeDestroy(long nativeRef);
    }
}
