/*
 * Provider answering two yes/no queries, isRcApp and isFeatureFlagInstanceInited, backed by native
 * code. createWithDelegate is the entry point: it calls the native static factory in CppProxy and
 * passes the Java delegate along, and each query on the returned proxy goes to native code
 * together with the proxy's nativeRef.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVbgGetVideoProvider {
    public abstract boolean isRcApp();

    public abstract boolean isFeatureFlagInstanceInited();

    public static IVbgGetVideoProvider createWithDelegate(IVbgGetVideoProviderDelegate delegate) {
        // This method is static on the outer class, so callers never need to name the private
        // CppProxy type.
        return CppProxy.createWithDelegate(delegate);
    }

    private static final class CppProxy extends IVbgGetVideoProvider {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every query the proxy forwards
            // carries a non-zero nativeRef.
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

        public static native IVbgGetVideoProvider createWithDelegate(IVbgGetVideoProviderDelegate delegate);

        @Override
        public boolean isRcApp() {
            return native_isRcApp(this.nativeRef);
        }
        private native boolean native_isRcApp(long _nativeRef);

        @Override
        public boolean isFeatureFlagInstanceInited() {
            return native_isFeatureFlagInstanceInited(this.nativeRef);
        }
        private native boolean native_isFeatureFlagInstanceInited(long _nativeRef);
    }
}
