/*
 * Represents a native media track that reports its kind and id and can be enabled or disabled.
 * CppProxy forwards each query and each enable change, with its native handle, to matching native
 * methods. It releases the native track at most once, using getAndSet on an atomic flag so that
 * explicit destroy and finalization never both free it.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMediaStreamTrack {

public abstract String getKind();

    public abstract String getId();

    public abstract boolean isEnabled();

    public abstract boolean setEnable(boolean enable);

    private static final class CppProxy extends IMediaStreamTrack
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
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getKind()
        {
            return native_getKind(this.nativeRef);
        }
        private native String native_getKind(long _nativeRef);

        @Override
        public String getId()
        {
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        @Override
        public boolean isEnabled()
        {
            return native_isEnabled(this.nativeRef);
        }
        private native boolean native_isEnabled(long _nativeRef);

        @Override
        public boolean setEnable(boolean enable)
        {
            // The returned boolean is the native method's result. The Java side neither caches the
            // enabled state nor checks it before calling, so isEnabled always asks native code
            // again.
            return native_setEnable(this.nativeRef, enable);
        }
        private native boolean native_setEnable(long _nativeRef, boolean enable);
    }
}
