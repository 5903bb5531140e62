/*
 * Reports events from a camera switch: whether a first frame is available, completion with whether
 * the front camera is now in use, and an error string. A native implementation can be wrapped by
 * the proxy, which forwards each event with its handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFlipCameraCallback {
    public abstract void onFirstFrameAvailable(boolean available);

    public abstract void onCameraSwitchDone(boolean isFrontCamera);

    public abstract void onCameraSwitchError(String error);

    private static final class CppProxy extends IFlipCameraCallback {
        private final long nativeRef;
        /**
         * The destroyed flag only prevents a second nativeDestroy call. The forwarding methods
         * below do not consult it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onFirstFrameAvailable(boolean available) {
            // Each event method forwards its single argument unchanged. The proxy adds no ordering
            // or filtering, so events reach native code in the order callers make them.
            native_onFirstFrameAvailable(this.nativeRef, available);
        }
        private native void native_onFirstFrameAvailable(long _nativeRef, boolean available);

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
            native_onCameraSwitchDone(this.nativeRef, isFrontCamera);
        }
        private native void native_onCameraSwitchDone(long _nativeRef, boolean isFrontCamera);

        @Override
        public void onCameraSwitchError(String error) {
            // The error arrives as a plain string rather than an error object, so its content is
            // whatever the caller supplied, including possibly null.
            native_onCameraSwitchError(this.nativeRef, error);
        }
        private native void native_onCameraSwitchError(long _nativeRef, String error);
    }
}
