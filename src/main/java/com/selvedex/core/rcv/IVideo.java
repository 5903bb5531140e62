/*
 * Video object to which viewports are attached and detached. Its CppProxy forwards addViewPort and
 * removeViewPort to native methods along with the proxy's nativeRef, and releases the native
 * object once, either by an explicit _djinni_private_destroy call or during finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideo {
    public abstract void addViewPort(IVideoViewport viewPort);

    public abstract void removeViewPort(IVideoViewport viewPort);

    private static final class CppProxy extends IVideo {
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
            // finalize runs the same guarded destroy, so a proxy already destroyed explicitly does
            // not release its native object twice.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addViewPort(IVideoViewport viewPort) {
            native_addViewPort(this.nativeRef, viewPort);
        }
        private native void native_addViewPort(long _nativeRef, IVideoViewport viewPort);

        @Override
        public void removeViewPort(IVideoViewport viewPort) {
            native_removeViewPort(this.nativeRef, viewPort);
        }
        private native void native_removeViewPort(long _nativeRef, IVideoViewport viewPort);
    }
}
