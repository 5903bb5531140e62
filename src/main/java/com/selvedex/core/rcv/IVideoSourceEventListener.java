/*
 * Receives notifications that capture started or stopped. A Java subclass handles them directly;
 * the private CppProxy represents a native listener and relays both events to native code with its
 * nativeRef, releasing the native object at most once through _djinni_private_destroy or finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideoSourceEventListener {
    public abstract void onCaptureStarted();

    public abstract void onCaptureStopped();

    private static final class CppProxy extends IVideoSourceEventListener {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet returns the previous value, so only the first caller sees false and runs
            // nativeDestroy; later or concurrent calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onCaptureStarted() {
            native_onCaptureStarted(this.nativeRef);
        }
        private native void native_onCaptureStarted(long _nativeRef);

        @Override
        public void onCaptureStopped() {
            native_onCaptureStopped(this.nativeRef);
        }
        private native void native_onCaptureStopped(long _nativeRef);
    }
}
