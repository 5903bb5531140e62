/*
 * Carries the outcome of IPeerConnection.setLocalDescription and setRemoteDescription through a
 * single completed(String error) callback. CppProxy lets a native object serve as this callback,
 * forwarding completed to it and freeing it at most once.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISetSdpAsyncResult {
    public abstract void completed(String error);

    private static final class CppProxy extends ISetSdpAsyncResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * error is forwarded as given; the Java side does not inspect or check it.
         */
        @Override
        public void completed(String error) {
            native_completed(this.nativeRef, error);
        }

        private native void native_completed(long _nativeRef, String error);

        private native void nativeDestroy(long nativeRef);
    }
}
