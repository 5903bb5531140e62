/*
 * Sends trace data for a feature to a native handler reached through sharedInstance.
 * traceDataBySampleInterval forwards the feature name and data string and returns nothing. No
 * sampling or buffering is done in Java, so any interval-based sampling takes place on the native
 * side.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITracerHandler {
    public abstract void traceDataBySampleInterval(String feature, String data);

    public static ITracerHandler sharedInstance() {
        return CppProxy.sharedInstance();
    }

    private static final class CppProxy extends ITracerHandler {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet guards nativeDestroy against a second call.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITracerHandler sharedInstance();

        @Override
        public void traceDataBySampleInterval(String feature, String data) {
            // Both strings are passed as given, and nothing is returned to Java.
            native_traceDataBySampleInterval(this.nativeRef, feature, data);
        }
        private native void native_traceDataBySampleInterval(long _nativeRef, String feature, String data);
    }
}
