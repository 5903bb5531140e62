/*
 * Completion callback for a send, carrying a success flag and a message; the proxy hands both to
 * native code through a stored handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class ICommunicationClientSendCallback
{
    public abstract void onComplete(boolean success, String message);

    private static final class CppProxy extends ICommunicationClientSendCallback
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so onComplete always forwards a nonzero
            // one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic flag means an explicit destroy followed by finalize calls nativeDestroy
            // only once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onComplete(boolean success, String message)
        {
            // Both arguments pass through unchanged alongside the handle.
            native_onComplete(this.nativeRef, success, message);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_onComplete(long _nativeRef, boolean success, String message);
    }
}
