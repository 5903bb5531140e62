/*
 * Lets Java code hand an SDP offer string to a native object. Its nested proxy holds a nonzero
 * native handle, and completed passes that handle and the string to native_completed. The native
 * object is freed at most once, either by an explicit _djinni_private_destroy or by finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISetSdpAsyncResult {
    public abstract void completed(String sdpOffer);

    private static final class CppProxy extends ISetSdpAsyncResult
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle refers to no native object, so construction fails at once instead of
            // passing zero to later native calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet is atomic, so when an explicit destroy and the finalizer race, only the
            // first sees false and calls nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void completed(String sdpOffer)
        {
            native_completed(this.nativeRef, sdpOffer);
        }

        private native void native_completed(long _nativeRef, String sdpOffer);

        private native void nativeDestroy(long nativeRef);
    }
}
