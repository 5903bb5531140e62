/*
 * Receives power count and power mode change notifications. Java implementers subclass this type
 * directly. The nested proxy wraps a delegate that lives in native code, so Java can call it like
 * any other delegate. Each notification goes to the native method with the stored handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPowerMonitorDelegate {
    public abstract void onPowerCountChanged(long count);

    public abstract void onPowerModeChanged(boolean isLowerPowerMode);

    private static final class CppProxy extends IPowerMonitorDelegate {
        /**
         * Guards the native release so it happens once, whichever of destroy or finalize runs
         * first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void native_onPowerCountChanged(long nativeRef, long count);

        private native void native_onPowerModeChanged(long nativeRef, boolean isLowerPowerMode);

        private native void nativeDestroy(long nativeRef);

        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle rather than creating a proxy that would pass
            // zero to every native call.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        public void _djinni_private_destroy() {
            // getAndSet reads and sets the flag in one atomic step, so the caller that sees false
            // is the only one that frees the handle.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            // The garbage collector calls this when the proxy is unreachable, so a handle nobody
            // destroyed is still released.
            this._djinni_private_destroy();
            super.finalize();
        }

        public void onPowerCountChanged(long count) {
            this.native_onPowerCountChanged(this.nativeRef, count);
        }

        public void onPowerModeChanged(boolean isLowerPowerMode) {
            this.native_onPowerModeChanged(this.nativeRef, isLowerPowerMode);
        }
    }
}
