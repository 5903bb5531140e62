/*
 * Reports the current audio route as an IAudioRoute obtained from a static native method. No proxy
 * instance is created along the way.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取当前路由的音频设备类型
 */
public abstract class AudioUtils {
    public static IAudioRoute currentAudioRoute() {
        return CppProxy.currentAudioRoute();
    }

    private static final class CppProxy extends AudioUtils {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // The constructor rejects a zero handle, so every proxy wraps a nonzero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Atomic getAndSet lets exactly one caller release the native object; repeated or
            // concurrent calls after that are no-ops.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Static native entry point that the public currentAudioRoute simply delegates to.
         */
        public static native IAudioRoute currentAudioRoute();

        private native void nativeDestroy(long nativeRef);
    }
}
