/*
 * Receives incoming messages and connection-status changes for a communication client. Its proxy
 * forwards both to a native object held by handle and releases that handle once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class ICommunicationClientDelegate
{
    public abstract void onReceiveMessage(String message);

    public abstract void onConnectStatusChange(ECommunicationConnectionStatus status);

    private static final class CppProxy extends ICommunicationClientDelegate
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Guarding here means the forwarding methods below never see a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet returns the prior value, so explicit destroy and finalize can both run
            // without freeing the handle twice.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onReceiveMessage(String message)
        {
            // The message string is passed to native code unchanged, with the handle identifying
            // which native delegate receives it.
            native_onReceiveMessage(this.nativeRef, message);
        }

        @Override
        public void onConnectStatusChange(ECommunicationConnectionStatus status)
        {
            native_onConnectStatusChange(this.nativeRef, status);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_onReceiveMessage(long _nativeRef, String message);
        private native void native_onConnectStatusChange(long _nativeRef, ECommunicationConnectionStatus status);
    }
}
