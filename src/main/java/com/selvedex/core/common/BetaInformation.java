/*
 * Answers whether a beta feature is enabled by forwarding each EBetaType query to a static native
 * method. The Java class holds no state and caches nothing, so every call asks the native side
 * again.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * BetaInformation interface
 */
public abstract class BetaInformation {

    public static boolean isBetaEnable(EBetaType type) {
        return CppProxy.isBetaEnable(type);
    }

    public static int betaEnableType(EBetaType type) {
        return CppProxy.betaEnableType(type);
    }

    /**
     * Holds a native handle that must be nonzero; the static native methods never read it, so the
     * static queries above work without any instance.
     */
    private static final class CppProxy extends BetaInformation
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean isBetaEnable(EBetaType type);

        public static native int betaEnableType(EBetaType type);
    }
}
