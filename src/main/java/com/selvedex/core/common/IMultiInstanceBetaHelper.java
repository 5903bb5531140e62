/*
 * Reads and toggles a beta-enable flag held on the native side. Callers get the object through
 * sharedInstance, whose native call supplies the proxy. Both the getter and the setter forward
 * straight to the handle without storing the flag in Java, so isBetaEnable reflects what the
 * native object holds at that moment, including earlier setBetaEnable calls made through it.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMultiInstanceBetaHelper {
    public abstract boolean isBetaEnable();

    public abstract void setBetaEnable(boolean enable);

    public static IMultiInstanceBetaHelper sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends IMultiInstanceBetaHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // The flag is swapped atomically, so nativeDestroy runs at most once even when
            // finalize follows an explicit destroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMultiInstanceBetaHelper sharedInstance();

        @Override
        public boolean isBetaEnable() {
            return native_isBetaEnable(this.nativeRef);
        }
        private native boolean native_isBetaEnable(long _nativeRef);

        @Override
        public void setBetaEnable(boolean enable) {
            native_setBetaEnable(this.nativeRef, enable);
        }
        private native void native_setBetaEnable(long _nativeRef, boolean enable);
    }
}
