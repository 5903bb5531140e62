/*
 * Returns a long value produced by a static native method, createNative. Calling it does not
 * create a Java proxy object.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 创建native音频处理器
 */
public abstract class AudioProcessor {
    public static long createNative() {
        return CppProxy.createNative();
    }

    private static final class CppProxy extends AudioProcessor {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so a constructed proxy always
            // holds a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first call flips the flag from false and reaches nativeDestroy; any later
            // call, including the one from finalize, does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static and native, so no proxy instance is needed. The Java side does not keep or
         * release the returned long.
         */
        public static native long createNative();

        private native void nativeDestroy(long nativeRef);
    }
}
