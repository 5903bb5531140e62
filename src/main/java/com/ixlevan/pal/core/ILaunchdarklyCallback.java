package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Notified with a flag key when a feature flag changes, and passed to ILaunchdarkly.start.
 * CppProxy forwards each update to a native object held by a handle, which is non-zero and
 * released once through an atomic flag.
 */
public abstract class ILaunchdarklyCallback {
    public abstract void onFeatureFlagUpdate(String flagKey);

    private static final class CppProxy extends ILaunchdarklyCallback
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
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

        public void onFeatureFlagUpdate(String flagKey)
        {
            // The flag key is passed as is, so a null key reaches native code unchanged.
            native_onFeatureFlagUpdate(this.nativeRef, flagKey);
        }

        private native void native_onFeatureFlagUpdate(long _nativeRef, String flagKey);
        private native void nativeDestroy(long nativeRef);
    }
}
