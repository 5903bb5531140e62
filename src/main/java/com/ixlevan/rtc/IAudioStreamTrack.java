/*
 * Wraps a native audio track that can be enabled, disabled and queried. CppProxy forwards each
 * call together with its native handle to a matching native method. It releases the native object
 * at most once, through explicit destroy or finalization. The proxy constructor is private and no
 * factory is declared here, so Java code outside this class cannot create one.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAudioStreamTrack {

public abstract boolean setEnable(boolean enable);

    public abstract boolean isEnabled();

    private static final class CppProxy extends IAudioStreamTrack
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the caller that sees false from getAndSet calls nativeDestroy. Later explicit
            // calls and the finalizer find true and skip the release.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean setEnable(boolean enable)
        {
            return native_setEnable(this.nativeRef, enable);
        }
        private native boolean native_setEnable(long _nativeRef, boolean enable);

        @Override
        public boolean isEnabled()
        {
            return native_isEnabled(this.nativeRef);
        }
        private native boolean native_isEnabled(long _nativeRef);
    }
}
