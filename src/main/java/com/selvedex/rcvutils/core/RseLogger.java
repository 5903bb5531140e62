/*
 * Gives Java code a logger whose calls run in native code. shared() asks the native side for an
 * instance, a proxy that holds a native handle, and each log call passes that handle along with
 * the level, tag and message.
 */
package com.selvedex.rcvutils.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Logger backed by a native implementation.
 */
public abstract class RseLogger {

    /**
     * Log message.
     *
     * @param level logger level. See {@link LogLevel} for detailed info.
     * @param tag message TAG
     * @param message log message
     */
    public abstract void log(LogLevel level, String tag, String message);

    public static RseLogger shared() {
        return RseLogger.CppProxy.shared();
    }

    private static final class CppProxy extends RseLogger {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so every proxy that is built holds a non-zero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets only the first caller, explicit or from finalization, release the
            // native handle.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization releases the handle unless an explicit call already did.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void log(LogLevel level, String tag, String message) {
            native_log(this.nativeRef, level, tag, message);
        }

        private native void native_log(long _nativeRef, LogLevel level, String tag, String message);

        public static native RseLogger shared();
    }
}
