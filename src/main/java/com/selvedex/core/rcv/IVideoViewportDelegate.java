/*
 * Receives size changes of a video viewport as a width and a height. The private CppProxy stands
 * for a native delegate: onSizeChanged passes the viewport and both sizes to native code together
 * with nativeRef, and the native object is freed once via _djinni_private_destroy or finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideoViewportDelegate {
    public abstract void onSizeChanged(IVideoViewport viewport, int width, int height);

    private static final class CppProxy extends IVideoViewportDelegate {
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
        public void onSizeChanged(IVideoViewport viewport, int width, int height) {
            // Width and height go through as given; the Java side checks neither range nor sign.
            native_onSizeChanged(this.nativeRef, viewport, width, height);
        }
        private native void native_onSizeChanged(long _nativeRef, IVideoViewport viewport, int width, int height);
    }
}
