/*
 * Loads one recent meeting by id, deletes recordings, and hands out list view models for a given
 * list state, with the work done in a native object. Load and delete report back through callback
 * objects passed with each request, not through a stored delegate. The private CppProxy forwards
 * each call with its native handle.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsUiController {
    /**
     * Loads the recent meeting with the given id
     * @param cid
     * @param cb
     */
    public abstract void loadRecent(String cid, IRecentsUiControllerCallback cb);
    /**
     * Deletes a recording
     * @param recordingId
     * @param cb
     */
    public abstract void deleteRecording(String recordingId, IRecentsRecordingDeleteCallback cb);

    public abstract IRecentsListViewModel getRecentsListViewModel(RecentsListState state);

    private static final class CppProxy extends IRecentsUiController
    {
        /**
         * Handle to the native controller. It is checked for zero in the constructor and sent with
         * every forwarded call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused up front with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            // getAndSet on the flag makes nativeDestroy run at most once across explicit and
            // finalizer calls.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void loadRecent(String cid, IRecentsUiControllerCallback cb)
        {
            // cb travels with the request to native code; its didFinishLoading method takes the
            // meeting model and an error value.
            native_loadRecent(this.nativeRef, cid, cb);
        }
        private native void native_loadRecent(long _nativeRef, String cid, IRecentsUiControllerCallback cb);

        @Override
        public void deleteRecording(String recordingId, IRecentsRecordingDeleteCallback cb)
        {
            // The callback object is passed per call, so two deletes can each carry their own
            // callback.
            native_deleteRecording(this.nativeRef, recordingId, cb);
        }
        private native void native_deleteRecording(long _nativeRef, String recordingId, IRecentsRecordingDeleteCallback cb);

        @Override
        public IRecentsListViewModel getRecentsListViewModel(RecentsListState state)
        {
            // The state enum goes to native code, which returns the list view model for that
            // state.
            return native_getRecentsListViewModel(this.nativeRef, state);
        }
        private native IRecentsListViewModel native_getRecentsListViewModel(long _nativeRef, RecentsListState state);
    }
}
