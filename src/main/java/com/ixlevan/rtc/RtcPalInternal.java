/*
 * Offers static setPalBundle and getPalBundle for an IRtcPalBundle. Both forward to native methods
 * on the nested CppProxy, so no Java field holds the bundle. CppProxy also wraps a nonzero native
 * handle and frees it at most once.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RtcPalInternal {

    /**
     * set the platform pal bundle
     */
    
    public static void setPalBundle(IRtcPalBundle bundle)
    {
        CppProxy.setPalBundle(bundle);
    }
    
    /**
     * getter for the platform pal bundle
     */
    
    public static IRtcPalBundle getPalBundle()
    {
        return CppProxy.getPalBundle();
    }

    private static final class CppProxy extends RtcPalInternal
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused, so a proxy never holds a handle of zero for nativeDestroy to
            // receive.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic getAndSet lets only the first of an explicit destroy and a finalize call
            // reach nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            // The handle is released before the superclass finalizer runs. If
            // _djinni_private_destroy already ran, nothing native happens here.
            _djinni_private_destroy();
            super.finalize();
        }
        public static native void setPalBundle(IRtcPalBundle bundle);

        public static native IRtcPalBundle getPalBundle();

        private native void nativeDestroy(long nativeRef);
    }
}
