/*
 * Exposes a static setter and getter for an IRcvPalBundle, both forwarding to native methods on
 * the private CppProxy subclass. CppProxy wraps a nonzero native handle and releases it at most
 * once, through an explicit destroy call or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rcv platform abstract layer.
 */
public abstract class RcvPalInternal {

    public static void setPalBundle(IRcvPalBundle pal_bundle) {
        CppProxy.setPalBundle(pal_bundle);
    }

    public static IRcvPalBundle getPalBundle() {
        return CppProxy.getPalBundle();
    }

    private static final class CppProxy extends RcvPalInternal {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here, so nativeDestroy is never called with it.
            if(nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet ensures nativeDestroy runs only once, even if an explicit call and
            // finalize overlap.
            if(!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void setPalBundle(IRcvPalBundle pal_bundle);

        public static native IRcvPalBundle getPalBundle();

        private native void nativeDestroy(long nativeRef);
    }
}
