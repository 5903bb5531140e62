/*
 * Tracks a meeting status that may need recovering, held in a native object. Callers register a
 * delegate, query isNeedToRecover, isInMeeting and getMeetingStatus, and then commit or clear the
 * stored status. The private CppProxy forwards each call with its native handle and releases the
 * native object at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecoverStatusUiController {
    public abstract void setDelegate(IRecoverStatusDelegate delegate);

    public abstract boolean isNeedToRecover();

    public abstract boolean isInMeeting();

    /**
     * Returns status info built on the native side. The same type is passed to the delegate's
     * onNeedToRecoverMeeting.
     */
    public abstract XMeetingStatusInfo getMeetingStatus();
    /**
     * commit current meeting status
     */
    public abstract void commit();
    /**
     * clear current meeting status
     */
    public abstract void clear();

    private static final class CppProxy extends IRecoverStatusUiController
    {
        /**
         * Handle to the native status controller, fixed once the constructor has accepted it.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails fast with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            // The atomic getAndSet makes the release happen once, even under concurrent calls.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(IRecoverStatusDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IRecoverStatusDelegate delegate);

        @Override
        public boolean isNeedToRecover()
        {
            return native_isNeedToRecover(this.nativeRef);
        }
        private native boolean native_isNeedToRecover(long _nativeRef);

        @Override
        public boolean isInMeeting()
        {
            return native_isInMeeting(this.nativeRef);
        }
        private native boolean native_isInMeeting(long _nativeRef);

        @Override
        public XMeetingStatusInfo getMeetingStatus()
        {
            return native_getMeetingStatus(this.nativeRef);
        }
        private native XMeetingStatusInfo native_getMeetingStatus(long _nativeRef);

        @Override
        public void commit()
        {
            // commit and clear return void, so the caller gets no success signal. State can only
            // be checked afterwards through the query methods.
            native_commit(this.nativeRef);
        }
        private native void native_commit(long _nativeRef);

        @Override
        public void clear()
        {
            native_clear(this.nativeRef);
        }
        private native void native_clear(long _nativeRef);
    }
}
