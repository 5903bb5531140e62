/*
 * Callback that reports, by numeric request id, whether a log file upload succeeded; its proxy
 * forwards this single call to a native object.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IUploadCallback {

    public abstract void onLogFileUploaded(long requestId, boolean success);

    private static final class CppProxy extends IUploadCallback {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused, so the stored handle is always nonzero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The flag makes the native release happen once, even when both destroy and finalize
            // run.
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void onLogFileUploaded(long requestId, boolean success) {
            native_onLogFileUploaded(nativeRef, requestId, success);
        }

        private native void native_onLogFileUploaded(long _nativeRef, long requestId, boolean success);

        private native void nativeDestroy(long nativeRef);
    }
}
