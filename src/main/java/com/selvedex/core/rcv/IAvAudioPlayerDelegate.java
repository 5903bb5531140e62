/*
 * Notifies a listener when playback finishes, with a success flag. The nested proxy lets a native
 * object stand behind this type: it forwards each call with its stored handle and frees that
 * handle once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAvAudioPlayerDelegate {
    public abstract void didFinishPlaying(boolean success);

    private static final class CppProxy extends IAvAudioPlayerDelegate {
        /**
         * Opaque handle to the native object. The constructor checks that it is non-zero, and it
         * is passed to every native call.
         */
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
        public void didFinishPlaying(boolean success) {
            // Forwards straight to native code with the stored handle and passes the success flag
            // unchanged. It keeps no Java-side state.
            native_didFinishPlaying(this.nativeRef, success);
        }
        private native void native_didFinishPlaying(long _nativeRef, boolean success);
    }
}
