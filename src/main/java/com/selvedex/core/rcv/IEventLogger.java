/*
 * Logs events through native code in two ways. Per-instance methods return the logger's
 * identifier, log info string maps, record step entries with a level, domain, event and message,
 * and log integer-valued event maps. Static helpers create, close and fetch a global logger and
 * write metadata, warnings and errors. Each static method on the outer class delegates to the
 * matching static native method on CppProxy, the instance methods forward with the proxy's
 * nativeRef, and the native handle is released once.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEventLogger {
    public abstract String identifier();

    public abstract void info(HashMap<String, String> info);

    public abstract void other(String domain, HashMap<String, Integer> event);

    public abstract void step(EEventLoggerLevel level, String domain, String event, String message);

    /**
     * Returns the logger that native code supplies for this identifier; no Java-side lookup or
     * cache is involved.
     */
    public static IEventLogger create(String identifier) {
        return CppProxy.create(identifier);
    }

    /**
     * Accepts any IEventLogger and passes it to native code. It does not set the proxy's destroyed
     * flag, so the handle release still goes through _djinni_private_destroy or finalization.
     */
    public static void close(IEventLogger iLogger) {
        CppProxy.close(iLogger);
    }

    public static IEventLogger getGlobalLogger(String identifier) {
        return CppProxy.getGlobalLogger(identifier);
    }

    public static void metadata(HashMap<String, String> data) {
        CppProxy.metadata(data);
    }

    /**
     * warn and error are static and take no logger, so they can be called without creating or
     * fetching an instance.
     */
    public static void warn(String msg) {
        CppProxy.warn(msg);
    }

    public static void error(String msg) {
        CppProxy.error(msg);
    }

    private static final class CppProxy extends IEventLogger {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * These static natives take no nativeRef and act without any proxy instance; the outer
         * class's static methods route here.
         */
        public static native void close(IEventLogger logger);

        public static native IEventLogger create(String identifier);

        public static native void error(String msg);

        public static native IEventLogger getGlobalLogger(String identifier);

        public static native void metadata(HashMap<String, String> data);

        private native void nativeDestroy(long ref);

        private native String native_identifier(long ref);

        private native void native_info(long ref, HashMap<String, String> info);

        private native void native_other(long ref, String domain, HashMap<String, Integer> event);

        private native void native_step(long ref, EEventLoggerLevel level, String domain, String event, String message);

        public static native void warn(String msg);

        /**
         * A zero handle is refused with a RuntimeException, so the instance methods never forward
         * zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet lets only the first caller reach nativeDestroy, whether it comes from this
         * method directly or from finalize.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public String identifier() {
            return native_identifier(this.nativeRef);
        }

        public void step(EEventLoggerLevel level, String domain, String event, String message) {
            native_step(this.nativeRef, level, domain, event, message);
        }

        public void info(HashMap<String, String> info) {
            native_info(this.nativeRef, info);
        }

        public void other(String domain, HashMap<String, Integer> event) {
            native_other(this.nativeRef, domain, event);
        }
    }
}
