/*
 * Result sink for asynchronous SDP creation, receiving the SDP text and its type; the proxy hands
 * both to native code through a stored handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class ICreateSdpAsyncResult
{
    public abstract void completed(String sdp, String type);

    private static final class CppProxy extends ICreateSdpAsyncResult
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
            // The atomic flag stops a repeat call or finalize from running nativeDestroy a second
            // time, so the handle is freed at most once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void completed(String sdp, String type)
        {
            // sdp and type are forwarded in that order, together with the handle.
            native_completed(this.nativeRef, sdp, type);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_completed(long _nativeRef, String sdp, String type);
    }
}
