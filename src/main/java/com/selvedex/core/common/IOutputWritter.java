/*
 * Routes log output to a native logger obtained through shared. write carries a source in addition
 * to the tag and message, while writeToLog omits it; both pass the level along. getLogLevel and
 * setLogLevel read and change the level held natively, and enableSensitiveLog toggles a separate
 * native switch. Nothing is filtered or buffered in Java, so every call forwards immediately to
 * the handle.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IOutputWritter {
    public abstract void write(LogLevel level, String source, String tag, String message);

    public abstract void writeToLog(LogLevel level, String tag, String message);

    public abstract void enableSensitiveLog(boolean enable);

    public abstract LogLevel getLogLevel();

    public abstract void setLogLevel(LogLevel level);

    /**
     * Delegates to the static native shared call, which produces the proxy, and no Java-side
     * caching happens here.
     */
    public static IOutputWritter shared() {
        return CppProxy.shared();
    }

    private static final class CppProxy extends IOutputWritter {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet makes release idempotent, so a finalize after a manual destroy triggers no
            // second nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IOutputWritter shared();

        @Override
        public void write(LogLevel level, String source, String tag, String message) {
            native_write(this.nativeRef, level, source, tag, message);
        }
        private native void native_write(long _nativeRef, LogLevel level, String source, String tag, String message);

        @Override
        public void writeToLog(LogLevel level, String tag, String message) {
            native_writeToLog(this.nativeRef, level, tag, message);
        }
        private native void native_writeToLog(long _nativeRef, LogLevel level, String tag, String message);

        @Override
        public void enableSensitiveLog(boolean enable) {
            native_enableSensitiveLog(this.nativeRef, enable);
        }
        private native void native_enableSensitiveLog(long _nativeRef, boolean enable);

        @Override
        public LogLevel getLogLevel() {
            return native_getLogLevel(this.nativeRef);
        }
        private native LogLevel native_getLogLevel(long _nativeRef);

        @Override
        public void setLogLevel(LogLevel level) {
            // The new level lives natively, so later getLogLevel calls answered by the same native
            // object return it.
            native_setLogLevel(this.nativeRef, level);
        }
        private native void native_setLogLevel(long _nativeRef, LogLevel level);
    }
}
