/*
 * Controller for proximity sharing whose logic lives in native code. create() returns a CppProxy
 * produced by a native static function. setDelegate registers the callback that receives join
 * requests, and getMeetingUrl asks native code for the meeting url.
 */
package com.selvedex.rse.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClientProximityShareUiController {
    public static IClientProximityShareUiController create() {
        return CppProxy.create();
    }

    public abstract void setDelegate(IClientProximityShareDelegate delegate);

    public abstract String getMeetingUrl();

    private static final class CppProxy extends IClientProximityShareUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle, so every proxy holds a nonzero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first call frees the native object; the atomic flag turns repeats from
            // finalize or other threads into no-ops.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IClientProximityShareDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void native_setDelegate(long _nativeRef, IClientProximityShareDelegate delegate);

        @Override
        public String getMeetingUrl()
        {
            return native_getMeetingUrl(this.nativeRef);
        }
        private native String native_getMeetingUrl(long _nativeRef);

        public static native IClientProximityShareUiController create();
    }
}
