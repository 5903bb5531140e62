package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class INetworkStatusDelegate {
    public abstract void onNetworkStatusChanged(XNetworkStatus status);

    private static final class CppProxy extends INetworkStatusDelegate {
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
        public void onNetworkStatusChanged(XNetworkStatus status) {
            native_onNetworkStatusChanged(this.nativeRef, status);
        }
        private native void native_onNetworkStatusChanged(long _nativeRef, XNetworkStatus status);
    }
}
