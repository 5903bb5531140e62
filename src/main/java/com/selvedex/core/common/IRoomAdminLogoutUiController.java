/*
 * Performs a room admin logout through a native controller built by the static create factory.
 * logout forwards skipUnlock and a callback to native code and returns void. The result is
 * therefore reported through the supplied callback's onLogoutResultCallback rather than as a
 * return value.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomAdminLogoutUiController {
    public abstract void logout(boolean skipUnlock, IRoomAdminLogoutCallback callback);

    public static IRoomAdminLogoutUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IRoomAdminLogoutUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // The atomic flag ensures a single native release.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IRoomAdminLogoutUiController create();

        @Override
        public void logout(boolean skipUnlock, IRoomAdminLogoutCallback callback) {
            // Both arguments pass through untouched, and this proxy neither checks callback for
            // null nor waits for it to be called.
            native_logout(this.nativeRef, skipUnlock, callback);
        }
        private native void native_logout(long _nativeRef, boolean skipUnlock, IRoomAdminLogoutCallback callback);
    }
}
