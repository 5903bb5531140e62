/*
 * Declares the closed-caption controller: it switches captions on or off, checks the meeting
 * permission and current state, reloads caption events, registers a listener, and runs init and
 * onDestroy. The nested proxy forwards every one of these calls to a native object identified by a
 * handle it keeps. It frees that object through a separate destroy path that runs only once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class IClosedCaptionsUiController
{
    public abstract void enableClosedCaptions();

    public abstract void disableClosedCaptions();

    public abstract boolean hasCcMeetingPermission();

    public abstract void reloadCcEvent();

    public abstract boolean closedCaptionsIsEnable();

    public abstract void setDelegate(IClosedCaptionsListener delegate);

    public abstract void onDestroy();

    public abstract void init();

    private static final class CppProxy extends IClosedCaptionsUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails construction with a RuntimeException, rather than producing a
            // proxy that would pass zero to every native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Only the thread that first sets the flag calls nativeDestroy; later calls, including
            // the one from finalize, do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void enableClosedCaptions()
        {
            native_enableClosedCaptions(this.nativeRef);
        }

        @Override
        public void disableClosedCaptions()
        {
            native_disableClosedCaptions(this.nativeRef);
        }

        @Override
        public boolean hasCcMeetingPermission()
        {
            return native_hasCcMeetingPermission(this.nativeRef);
        }

        @Override
        public void reloadCcEvent()
        {
            native_reloadCcEvent(this.nativeRef);
        }

        @Override
        public boolean closedCaptionsIsEnable()
        {
            return native_closedCaptionsIsEnable(this.nativeRef);
        }

        @Override
        public void setDelegate(IClosedCaptionsListener delegate)
        {
            // The listener object itself is handed to native code along with the handle, and this
            // proxy keeps no Java field referring to it.
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override
        public void onDestroy()
        {
            // onDestroy is an ordinary forwarded call on a live handle; it neither sets the
            // destroyed flag nor frees the handle, which only the destroy method above does.
            native_onDestroy(this.nativeRef);
        }

        @Override
        public void init()
        {
            native_init(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_enableClosedCaptions(long _nativeRef);
        private native void native_disableClosedCaptions(long _nativeRef);
        private native boolean native_hasCcMeetingPermission(long _nativeRef);
        private native void native_reloadCcEvent(long _nativeRef);
        private native boolean native_closedCaptionsIsEnable(long _nativeRef);
        private native void native_setDelegate(long _nativeRef, IClosedCaptionsListener delegate);
        private native void native_onDestroy(long _nativeRef);
        private native void native_init(long _nativeRef);
    }
}
