package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Read only view model that contains the information of current sharing session
 */
public abstract class IActiveSharingViewModel {
    /**
     * Undefined reason to stop sharing
     */
    public static final int REASON_UNDEFINED = 0;
    /**
     * Sharing was canceled, probably by UI
     */
    public static final int REASON_CANCELLED = 1;
    /**
     * sharing was interrupted
     */
    public static final int REASON_INTERRUPTED = 2;
    /**
     * Can't create sharing stream.
     * This is because not enough resource like bandwidth is available
     */
    public static final int REASON_CANT_CREATE_STREAM = 3;

    /**
     * ScreenShare view model that is associated with the current active sharing activity
     */
    public abstract IScreenSharingModel getScreenShare();
    /**
     * Sharing intention
     */
    public abstract XSharingIntention getIntention();
    /**
     * Reason to stop sharing
     */
    public abstract int getReasonToStop();
    /**
     * The video source of local sharing stream
     * This video source has not been activated yet at this point.
     * Note this video source is not activated yet (so that it's not streaming yet.)
     * To start sending frames, the framework user must bind the source to a
     * RCVVideoElement of type SHARING and activate the element.
     * Then, call `stopStreaming` to remove it from the bindings.
     */
    public abstract IVideoSource getLocalSharingSource();

    /**
     * Read-only proxy; every getter asks the native side again, so values can change between
     * calls.
     */
    private static final class CppProxy extends IActiveSharingViewModel
    {
        /**
         * Native handle fixed at construction and never zero; all getters forward it unchanged.
         */
        private final long nativeRef;
        /**
         * Makes destroy idempotent; without it finalize after an explicit destroy would free the
         * native object twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means every later native call gets a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the call that flips the flag from false to true releases the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Backup release for proxies never destroyed explicitly; it runs on the collector's
         * finalizer thread.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IScreenSharingModel getScreenShare()
        {
            return native_getScreenShare(this.nativeRef);
        }
        private native IScreenSharingModel native_getScreenShare(long _nativeRef);

        @Override
        public XSharingIntention getIntention()
        {
            return native_getIntention(this.nativeRef);
        }
        private native XSharingIntention native_getIntention(long _nativeRef);

        @Override
        public int getReasonToStop()
        {
            // Returns one of the REASON_ constants, 0 to 3; REASON_UNDEFINED is 0.
            return native_getReasonToStop(this.nativeRef);
        }
        private native int native_getReasonToStop(long _nativeRef);

        @Override
        public IVideoSource getLocalSharingSource()
        {
            // The returned source is not streaming yet; it must be bound to a SHARING element and
            // activated first.
            return native_getLocalSharingSource(this.nativeRef);
        }
        private native IVideoSource native_getLocalSharingSource(long _nativeRef);
    }
}
