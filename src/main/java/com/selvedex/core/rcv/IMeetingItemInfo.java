/*
 * Holds a meeting item's password and user name, both fetched from a native object on each call
 * through CppProxy. The proxy's destroyed flag makes sure the native object is released once,
 * whichever of _djinni_private_destroy and finalize runs first.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingItemInfo {
    public abstract String password();

    public abstract String userName();

    private static final class CppProxy extends IMeetingItemInfo {
        private final long nativeRef;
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
        public String password() {
            // The value is not kept on the Java side, so repeated calls each cross into native
            // code.
            return native_password(this.nativeRef);
        }
        private native String native_password(long _nativeRef);

        @Override
        public String userName() {
            return native_userName(this.nativeRef);
        }
        private native String native_userName(long _nativeRef);
    }
}
