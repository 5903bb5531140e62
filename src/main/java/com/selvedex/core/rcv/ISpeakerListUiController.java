/*
 * Java handle for a native controller that owns the speaker list. It exposes an
 * ISpeakerListViewModel and two ISpeakerListLayout objects, and it reports changes to an
 * ISpeakerListDelegate. Callers configure it with a delegate, a cell size and an active-speaker
 * cap, then drive it with load, onDestroy, the deferred-update switches and performUpdate. Each
 * proxy method forwards to a native method of matching name, together with the stored handle. The
 * proxy keeps no state of its own beyond that handle and a destroyed flag.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakerListUiController {
    // speaker list view model delegate
    public abstract void setDelegate(ISpeakerListDelegate delegate);

    /**
     * Returns the view model that ISpeakerListDelegate callbacks also receive as an argument.
     */
    public abstract ISpeakerListViewModel getSpeakerListViewModel();

    public abstract void load();

    public abstract void onDestroy();

    /**
     * The cap is not range-checked here, so zero or negative values reach native code as given.
     */
    public abstract void setMaxActiveSpeakerNumber(int max);

    // setCellSize when start construct and change view
    public abstract void setSpeakerCellSize(int width, int height);

    // return the active count
    public abstract int getActiveCount();
    // get UI Layout Size for item cell
    public abstract ISpeakerListLayout getLayout();

    /**
     * Reached through its own native method, separate from getLayout. Do not assume the two calls
     * return the same layout object.
     */
    public abstract ISpeakerListLayout getFullScreenLayout();

    // whether there is a deferred update waiting to be performed
    public abstract boolean hasDeferredUpdate();

    // the function is to force speaker view model to compute the list for sorting
    // and resync delegate information
    public abstract void performUpdate();

    // enable deferredupdate will not call delegate, disable it will call delegate to update UI
    public abstract void enableDeferredUpdate(boolean enable);

    // enable or disable active speaker reshuffle
    public abstract void enableActiveSpeakerReshuffle(boolean enable);

    /**
     * The constructor is private, so no Java code outside this class can create this proxy.
     */
    private static final class CppProxy extends ISpeakerListUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle so that no forwarded call ever carries one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets only the first caller, explicit or from finalize, reach
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release on garbage collection; it is harmless after an explicit destroy because
         * of the flag.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public ISpeakerListViewModel getSpeakerListViewModel()
        {
            return native_getSpeakerListViewModel(this.nativeRef);
        }

        public void setDelegate(ISpeakerListDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }

        public void load()
        {
            native_load(this.nativeRef);
        }

        /**
         * onDestroy only forwards to native_onDestroy. It neither sets the destroyed flag nor
         * frees the handle, so the proxy stays callable until _djinni_private_destroy or finalize
         * runs.
         */
        public void onDestroy()
        {
            native_onDestroy(this.nativeRef);
        }

        public int getActiveCount()
        {
            return native_getActiveCount(this.nativeRef);
        }

        public void setMaxActiveSpeakerNumber(int max)
        {
            native_setMaxActiveSpeakerNumber(this.nativeRef, max);
        }

        public void setSpeakerCellSize(int width, int height)
        {
            // Width comes before height here, the reverse of the speakerViewHeight and
            // speakerViewWidth order in ISpeakerListLayout.relayout.
            native_setSpeakerCellSize(this.nativeRef, width, height);
        }

        public ISpeakerListLayout getLayout()
        {
            return native_getLayout(this.nativeRef);
        }

        public ISpeakerListLayout getFullScreenLayout()
        {
            return native_getFullScreenLayout(this.nativeRef);
        }

        public boolean hasDeferredUpdate()
        {
            return native_hasDeferredUpdate(this.nativeRef);
        }

        /**
         * Forwards with no arguments. Whether any work was pending can be read beforehand from
         * hasDeferredUpdate.
         */
        public void performUpdate()
        {
            native_performUpdate(this.nativeRef);
        }

        public void enableDeferredUpdate(boolean enable)
        {
            native_enableDeferredUpdate(this.nativeRef, enable);
        }

        public void enableActiveSpeakerReshuffle(boolean enable)
        {
            // The flag passes through unchanged, so the reshuffle behaviour is decided entirely by
            // native code.
            native_enableActiveSpeakerReshuffle(this.nativeRef, enable);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_enableActiveSpeakerReshuffle(long _nativeRef, boolean enable);

        private native void native_enableDeferredUpdate(long _nativeRef, boolean enable);

        private native int native_getActiveCount(long _nativeRef);

        private native ISpeakerListLayout native_getFullScreenLayout(long _nativeRef);

        private native ISpeakerListLayout native_getLayout(long _nativeRef);

        private native ISpeakerListViewModel native_getSpeakerListViewModel(long _nativeRef);

        private native boolean native_hasDeferredUpdate(long _nativeRef);

        private native void native_load(long _nativeRef);

        private native void native_onDestroy(long _nativeRef);

        private native void native_performUpdate(long _nativeRef);

        private native void native_setDelegate(long _nativeRef, ISpeakerListDelegate delegate);

        private native void native_setMaxActiveSpeakerNumber(long _nativeRef, int max);

        private native void native_setSpeakerCellSize(long _nativeRef, int width, int height);
    }
}
