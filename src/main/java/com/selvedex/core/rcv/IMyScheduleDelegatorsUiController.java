/*
 * Declares delegator selection for scheduling: load and loadConferenceForSelectedDelegator take
 * callbacks, while the getters read the list, the user's own entry and the selected entry.
 * setSelectedDelegator changes the selection. The nested CppProxy forwards every call with its
 * native handle, so the getters return whatever native supplies at that moment. It releases the
 * handle once, on explicit destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface for myschedule delegators ui controllers related functions
 *
 */
public abstract class IMyScheduleDelegatorsUiController {
    public abstract void load(IMyScheduleDelegatorsLoadCallback callback);

    public abstract void loadConferenceForSelectedDelegator(IMyScheduleDelegatorsLoadSelectedCallback callback);

    public abstract boolean hasOtherDelegators();

    public abstract ArrayList<IMyDelegator> getDelegators();

    /**
     * Passes the chosen IMyDelegator to native; read it back with getSelectedDelegator.
     */
    public abstract void setSelectedDelegator(IMyDelegator delegator);

    public abstract IMyDelegator getMyselfDelegator();

    public abstract IMyDelegator getSelectedDelegator();


    /**
     * Native-backed implementation; nativeRef is checked non-zero at construction and released
     * through the once-only flag below.
     */
    private static final class CppProxy extends IMyScheduleDelegatorsUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Only the caller that flips destroyed from false to true releases the handle, so
            // explicit destroy followed by finalize frees it once.
            if (!destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void load(IMyScheduleDelegatorsLoadCallback callback)
        {
            // Returns nothing; the caller's callback is handed to native with the handle, and the
            // IMeetingError it receives is the only outcome this path carries.
            native_load(this.nativeRef, callback);
        }
        private native void native_load(long _nativeRef, IMyScheduleDelegatorsLoadCallback callback);

        @Override
        public void loadConferenceForSelectedDelegator(IMyScheduleDelegatorsLoadSelectedCallback callback)
        {
            native_loadConferenceForSelectedDelegator(this.nativeRef, callback);
        }
        private native void native_loadConferenceForSelectedDelegator(long _nativeRef, IMyScheduleDelegatorsLoadSelectedCallback callback);

        @Override
        public boolean hasOtherDelegators()
        {
            return native_hasOtherDelegators(this.nativeRef);
        }
        private native boolean native_hasOtherDelegators(long _nativeRef);

        @Override
        public ArrayList<IMyDelegator> getDelegators()
        {
            return native_getDelegators(this.nativeRef);
        }
        private native ArrayList<IMyDelegator> native_getDelegators(long _nativeRef);

        @Override
        public void setSelectedDelegator(IMyDelegator delegator)
        {
            native_setSelectedDelegator(this.nativeRef, delegator);
        }
        private native void native_setSelectedDelegator(long _nativeRef, IMyDelegator delegator);

        @Override
        public IMyDelegator getMyselfDelegator()
        {
            return native_getMyselfDelegator(this.nativeRef);
        }
        private native IMyDelegator native_getMyselfDelegator(long _nativeRef);

        @Override
        public IMyDelegator getSelectedDelegator()
        {
            return native_getSelectedDelegator(this.nativeRef);
        }
        private native IMyDelegator native_getSelectedDelegator(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
