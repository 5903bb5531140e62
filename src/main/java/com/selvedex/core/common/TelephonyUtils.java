/*
 * Bridges two native calls through static methods on the private CppProxy: one reads a boolean
 * digital line assignment status and one removes it. Neither call keeps any state on the Java
 * side.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TelephonyUtils {
    public static boolean getDigitalLineAssignmentStatus() {
        return CppProxy.getDigitalLineAssignmentStatus();
    }

    public static void removeDigitalLineAssignmentStatus() {
        CppProxy.removeDigitalLineAssignmentStatus();
    }

    private static final class CppProxy extends TelephonyUtils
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
            // The atomic getAndSet returns the prior flag, so the native handle is released once,
            // whether destroy is called directly, by finalize, or both.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean getDigitalLineAssignmentStatus();

        public static native void removeDigitalLineAssignmentStatus();
    }
}
