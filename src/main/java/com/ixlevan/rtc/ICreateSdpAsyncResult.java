/*
 * Callback that receives the outcome of an asynchronous SDP creation as a description string and
 * an error string. CppProxy forwards completed through its native handle. It frees that handle at
 * most once, using an atomic flag shared by explicit destroy and finalization.
 */
package com.ixlevan.rtc;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICreateSdpAsyncResult {

public abstract void completed(String sdp, String error);

    private static final class CppProxy extends ICreateSdpAsyncResult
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
        public void completed(String sdp, String error)
        {
            // Both strings go to native code exactly as given. The Java side does not decide which
            // of the two signals success.
            native_completed(this.nativeRef, sdp, error);
        }
        private native void native_completed(long _nativeRef, String sdp, String error);
    }
}
