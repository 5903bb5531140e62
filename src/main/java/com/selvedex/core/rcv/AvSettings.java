/*
 * Sets and reads one temporary audio status value kept on the native side. Both calls go straight
 * to static native methods. The setter takes a primitive boolean, while the getter returns a boxed
 * Boolean.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AV settings related definitions
 */
public abstract class AvSettings {
    public static void setAudioTemporaryStatus(boolean isAudio) {
        CppProxy.setAudioTemporaryStatus(isAudio);
    }

    /**
     * Returns a boxed Boolean. If native code returns null, assigning the result to a primitive
     * boolean throws NullPointerException during unboxing.
     */
    public static Boolean getAudioTemporaryStatus() {
        return CppProxy.getAudioTemporaryStatus();
    }

    private static final class CppProxy extends AvSettings {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle makes construction fail, so the proxy never wraps a null native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The first call flips the flag and releases the native object; later calls see true
            // and skip the release.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native Boolean getAudioTemporaryStatus();

        private native void nativeDestroy(long nativeRef);

        public static native void setAudioTemporaryStatus(boolean isAudio);
    }
}
