/*
 * The static entry points setPalBundle, getPalBundle and initPal each forward straight to a native
 * method on the nested CppProxy, so no Java field holds the bundle. CppProxy also wraps a nonzero
 * native handle and releases it at most once, either through _djinni_private_destroy or when
 * finalize runs.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PalInternal {

    /**
     * set the platform pal bundle
     */
    
    public static void setPalBundle(IPalBundle bundle)
    {
        // Passes the bundle to native code unchanged; whether null is accepted is decided there.
        CppProxy.setPalBundle(bundle);
    }
    
    /**
     * getter for the platform pal bundle
     */
    
    public static IPalBundle getPalBundle()
    {
        return CppProxy.getPalBundle();
    }

    /**
     * Init pal.
     */
    
    public static void initPal()
    {
        CppProxy.initPal();
    }

    private static final class CppProxy extends PalInternal
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at once, so a proxy that exists always carries a nonzero
            // nativeRef for nativeDestroy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically. If finalize and an explicit call overlap, only
            // the first one reaches nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            // The native release runs before the superclass finalizer. If destroy was already
            // called, the flag makes this call a no-op.
            _djinni_private_destroy();
            super.finalize();
        }
        public static native void setPalBundle(IPalBundle bundle);

        public static native IPalBundle getPalBundle();

        public static native void initPal();

        private native void nativeDestroy(long nativeRef);
    }
}
