package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A callback with a single invoke method. CppProxy implements it by forwarding invoke to a native
 * object held by a handle, and it releases that object once through an atomic flag, either on
 * explicit destroy or in finalize.
 */
public abstract class IDelayBlock {

    public abstract void invoke();

    private static final class CppProxy extends IDelayBlock
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused with a RuntimeException, so every proxy holds a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void invoke()
        {
            native_invoke(this.nativeRef);
        }

        private native void native_invoke(long _nativeRef);
        private native void nativeDestroy(long nativeRef);
    }
}
