/*
 * Java proxy for a native local-communication controller. CppProxy forwards the delegate setter,
 * the view-model read and the Pubnub debug-mode toggle, passing the native handle with each. State
 * is read back through the returned ILocalCommunicationViewModel, which has a matching
 * isDebugModeOfPubnubEnabled getter. As with the other proxies, the native object is freed once,
 * either by _djinni_private_destroy or by finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILocalCommunicationUiController {

    /**
     * This is a single setter rather than an add and remove pair. The delegate receives
     * onLocalCommunicationStatusUpdate.
     */
    public abstract void setDelegate(ILocalCommunicationDelegate delegate);

    public abstract ILocalCommunicationViewModel getViewModel();

    public abstract void setDebugModeOfPubnub(boolean enable);

    private static final class CppProxy extends ILocalCommunicationUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle, so the proxy always points at a native controller.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet makes the release happen at most once, even when an explicit call and the
         * finalizer overlap.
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

        public void setDelegate(ILocalCommunicationDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }

        public ILocalCommunicationViewModel getViewModel()
        {
            return native_getViewModel(this.nativeRef);
        }

        public void setDebugModeOfPubnub(boolean enable)
        {
            native_setDebugModeOfPubnub(this.nativeRef, enable);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_setDelegate(long nativeRef, ILocalCommunicationDelegate delegate);
        private native ILocalCommunicationViewModel native_getViewModel(long nativeRef);
        private native void native_setDebugModeOfPubnub(long nativeRef, boolean enable);
    }
}
