/*
 * Wraps a native controller whose single operation, forceLogout, passes the native handle to
 * native code with no arguments and no result. create builds it without a delegate. The proxy
 * frees its native object once, either on explicit destroy or when the garbage collector finalizes
 * it.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IForceLogoutUiController {
    public abstract void forceLogout();

    public static IForceLogoutUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IForceLogoutUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle means there is no native controller, so construction throws.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet lets exactly one caller, explicit or the finalizer, pass the handle to
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void forceLogout() {
            native_forceLogout(this.nativeRef);
        }

        private native void native_forceLogout(long nativeRef);

        public static native IForceLogoutUiController create();
    }
}
