/*
 * Read-only state of local communication taken from a native object: whether it is connected, the
 * server info as an IWebSocketServerInfo, and whether Pubnub debug mode is on. CppProxy forwards
 * each getter to native code with its handle and offers no setters. Callers get the view model
 * from ILocalCommunicationUiController.getViewModel.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILocalCommunicationViewModel {

    public abstract boolean isConnected();

    public abstract IWebSocketServerInfo getServerInfo();

    public abstract boolean isDebugModeOfPubnubEnabled();

    private static final class CppProxy extends ILocalCommunicationViewModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle, so every view-model proxy is bound to a native object.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object for only the first caller that flips the flag.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public boolean isConnected()
        {
            return native_isConnected(this.nativeRef);
        }

        public IWebSocketServerInfo getServerInfo()
        {
            return native_getServerInfo(this.nativeRef);
        }

        public boolean isDebugModeOfPubnubEnabled()
        {
            return native_isDebugModeOfPubnubEnabled(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native boolean native_isConnected(long nativeRef);
        private native IWebSocketServerInfo native_getServerInfo(long nativeRef);
        private native boolean native_isDebugModeOfPubnubEnabled(long nativeRef);
    }
}
