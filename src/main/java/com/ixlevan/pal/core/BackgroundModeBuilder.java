/*
 * Keeps a single IBackgroundModeBuilder on the native side. The two static methods pass straight
 * through to static native methods, so native code decides what is stored and when it is read. The
 * nested CppProxy holds a native handle and releases it once, either on an explicit destroy call
 * or from finalize.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller class for IBackgroundModeBuilder
 */
public abstract class BackgroundModeBuilder {

    public static void setBackgroundModeBuilder(IBackgroundModeBuilder builder)
    {
        CppProxy.setBackgroundModeBuilder(builder);
    }

    public static IBackgroundModeBuilder backgroundModeBuilder()
    {
        return CppProxy.backgroundModeBuilder();
    }

    private static final class CppProxy extends BackgroundModeBuilder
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
            // getAndSet flips the flag atomically, so nativeDestroy runs at most once, even when
            // an explicit call and finalize both run.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void setBackgroundModeBuilder(IBackgroundModeBuilder builder);
        public static native IBackgroundModeBuilder backgroundModeBuilder();
        private native void nativeDestroy(long nativeRef);
    }
}
