/*
 * Exposes one static call, addRCRTCCategroy, which forwards straight to a static native method. No
 * instance or native handle is involved.
 */
package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LoggerFactory
 */
public abstract class LoggerFactoryUtil {
    public static void addRCRTCCategroy() {
        CppProxy.addRCRTCCategroy();
    }

    /**
     * Proxy with the same nonzero-handle rule as its siblings: a zero handle makes the constructor
     * throw RuntimeException.
     */
    private static final class CppProxy extends LoggerFactoryUtil {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic flag guarantees nativeDestroy is called at most once, even when finalize
            // and an explicit call overlap.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void addRCRTCCategroy();

        private native void nativeDestroy(long nativeRef);
    }
}
