package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This controller represents the currently active sharing session.
 * Concurrent sharing sessions are not supported. An active sharing controller may share the screen of the current sharer but does not share.
 * There is only one on-going sharing session at a time.
 *
 * Note - If the framework is in config mode (disconnected from meeting - see getConfigUIController), all sharing calls are no-op.
 */
public abstract class IActiveSharingUiController {
    /**
     * Indicate when in the process of creating or joining a meeting, a sharing intention needs to be retained for later processing.
     * @param sharingIntention indicates the sharing intention of ScreenShare, and the result should go into the sharing tab.
     */
    public abstract void startSharing(XSharingIntention sharingIntention);
    /**
     * Stop current sharing activity.
     * Only stop sharing caused by user manually clicking on Stop Sharing button calls this method
     */
    public abstract void stopSharing();
    /**
     * Set ActiveSharing delegate.
     * Resets prior value, calling with null removes any set delegate.
     * @param delegate an active sharing delegate to listen to sharing events
     */
    public abstract void setDelegate(IActiveSharingDelegate delegate);
    /**
     * Get its associated IActiveSharingViewModel
     * ActiveSharingViewModel contains information of the current sharing session
     */
    public abstract IActiveSharingViewModel getActiveSharingViewModel();

    /**
     * Wraps a native object through its handle; each Java call forwards that handle to the
     * matching native method.
     */
    private static final class CppProxy extends IActiveSharingUiController
    {
        private final long nativeRef;
        /**
         * Guards nativeDestroy so it runs at most once, even when an explicit destroy and finalize
         * both run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle cannot reference a native object, so construction fails early instead
            // of failing on a later call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the old flag atomically, so only the first caller across threads
            // sees false and frees the native side.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native object when the proxy is collected; the guard above makes this a no-op
         * after an explicit destroy.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            // Runs after the native release so the superclass finalizer still happens.
            super.finalize();
        }

        @Override
        public void startSharing(XSharingIntention sharingIntention)
        {
            native_startSharing(this.nativeRef, sharingIntention);
        }
        private native void native_startSharing(long _nativeRef, XSharingIntention sharingIntention);

        @Override
        public void stopSharing()
        {
            native_stopSharing(this.nativeRef);
        }
        private native void native_stopSharing(long _nativeRef);

        @Override
        public void setDelegate(IActiveSharingDelegate delegate)
        {
            // A null delegate is passed through as is; per the contract above, that clears any
            // delegate already set.
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IActiveSharingDelegate delegate);

        @Override
        public IActiveSharingViewModel getActiveSharingViewModel()
        {
            return native_getActiveSharingViewModel(this.nativeRef);
        }
        private native IActiveSharingViewModel native_getActiveSharingViewModel(long _nativeRef);
    }
}
