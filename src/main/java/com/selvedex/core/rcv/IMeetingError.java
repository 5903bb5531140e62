/*
 * Error object whose only query, type, is answered by native code, with CppProxy keeping the
 * native handle and passing it on every call. The proxy frees the native object only once, on an
 * explicit _djinni_private_destroy or at finalization, whichever comes first.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingError {
    public abstract MeetingErrorType type();

    private static final class CppProxy extends IMeetingError {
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
        public MeetingErrorType type() {
            // Every call reads from the native side; nothing is cached in Java.
            return native_type(this.nativeRef);
        }
        private native MeetingErrorType native_type(long _nativeRef);
    }
}
