/*
 * Answers whether a beta feature is enabled by passing the type to a static native method, so no
 * instance is needed. The private proxy guards the release of its native handle with an atomic
 * flag, so the release runs at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RcvBetaInformation {
    /**
     * Check if beta feature is enabled.
     * @param type ERcvBetaType
     * @return bool
     */
    public static boolean isBetaEnable(ERcvBetaType type) {
        // Delegates straight to native code; the Java side adds no caching and no null check on
        // type.
        return CppProxy.isBetaEnable(type);
    }

    private static final class CppProxy extends RcvBetaInformation
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean isBetaEnable(ERcvBetaType type);

        private native void nativeDestroy(long nativeRef);
    }
}
