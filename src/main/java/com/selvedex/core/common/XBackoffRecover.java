/*
 * Triggers a native recover action through a single static call on the private CppProxy; nothing
 * is returned or stored on the Java side.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class XBackoffRecover {

    public static void recover() {
        CppProxy.recover();
    }

    private static final class CppProxy extends XBackoffRecover {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the call that flips the flag from false to true frees the native handle, which
            // keeps a second release from reaching native code.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void recover();
    }
}
