/*
 * Lets a caller register an IPairActionDelegate with native code through the nested CppProxy,
 * which holds one non-zero native handle and frees it once, on explicit destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface to enable pair action functions
 *
 */
public abstract class IPairActionUiController {
    /**
     * The only operation this controller exposes; the delegate type declares callbacks for an auth
     * code, a sign-in result and a sign-out.
     */
    public abstract void setDelegate(IPairActionDelegate delegate);


    private static final class CppProxy extends IPairActionUiController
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

        @Override
        public void setDelegate(IPairActionDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IPairActionDelegate delegate);

        private native void nativeDestroy(long nativeRef);
    }
}
