/*
 * Carries a video resolution change: the source plus its new width and height as ints. Java code
 * can subclass the class to receive changes. The private CppProxy lets a native implementation be
 * called from Java by forwarding the three arguments with its handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IResolutionChangedListener {
    public abstract void onResolutionChanged(IVideoSource videoSource,int width,int height);

    private static final class CppProxy extends IResolutionChangedListener
    {
        /**
         * Handle to the native listener that receives forwarded calls.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused before it is stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            // Releases the native listener at most once, whichever of destroy and finalize comes
            // first.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onResolutionChanged(IVideoSource videoSource, int width, int height)
        {
            // Width and height are not validated, so zero or negative values reach native code
            // unchanged.
            native_onResolutionChanged(this.nativeRef, videoSource, width, height);
        }
        private native void native_onResolutionChanged(long _nativeRef, IVideoSource videoSource, int width, int height);
    }
}
