/*
 * Java handle for a native controller that works on a list of IRcvContact entries for sharing a
 * recording. Callers register an IShareRecordingDelegate, read an IShareRecordingViewModel, narrow
 * the list with searchPersons, mark entries by participant id, and submit chosen contacts to
 * setRecordingReceiver together with an ISetRecordingReceiverCallback. The nested proxy keeps only
 * the native handle and a destroyed flag. Every method passes that handle to a native method of
 * matching name, so all list and selection state is held natively.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IShareRecordingUiController {
    public abstract void setDelegate(IShareRecordingDelegate delegate);

    public abstract IShareRecordingViewModel getViewModel();

    public abstract void searchPersons(String key);

    public abstract boolean isSearchingMode();

    public abstract boolean enableToShareRecording();

    /**
     * Returns a boolean and also takes a callback whose onShareResult accepts a MeetingErrorType.
     * The participants must be a concrete ArrayList because that is the type the native method
     * accepts.
     */
    public abstract boolean setRecordingReceiver(ArrayList<IRcvContact> participants, ISetRecordingReceiverCallback callback);

    public abstract void setPersonSelectedStatus(long participantId, boolean status);

    /**
     * The constructor is private, so no Java code outside this class can create one.
     */
    private static final class CppProxy extends IShareRecordingUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is rejected up front so that no method ever forwards a handle that points at
            // nothing.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The flag flips atomically, so an explicit call and the finalizer cannot both reach
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the handle if the proxy is collected without an explicit destroy. Calling
         * destroy before this point is harmless because of the flag.
         */
        protected void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void setDelegate(IShareRecordingDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }

        public IShareRecordingViewModel getViewModel()
        {
            return native_getViewModel(this.nativeRef);
        }

        public void searchPersons(String key)
        {
            native_searchPersons(this.nativeRef, key);
        }

        public boolean isSearchingMode()
        {
            return native_isSearchingMode(this.nativeRef);
        }

        public boolean enableToShareRecording()
        {
            return native_enableToShareRecording(this.nativeRef);
        }

        public boolean setRecordingReceiver(ArrayList<IRcvContact> participants, ISetRecordingReceiverCallback callback)
        {
            return native_setRecordingReceiver(this.nativeRef, participants, callback);
        }

        public void setPersonSelectedStatus(long participantId, boolean status)
        {
            native_setPersonSelectedStatus(this.nativeRef, participantId, status);
        }

        private native void nativeDestroy(long nativeRef);

        private native boolean native_enableToShareRecording(long _nativeRef);

        private native IShareRecordingViewModel native_getViewModel(long _nativeRef);

        private native boolean native_isSearchingMode(long _nativeRef);

        private native void native_searchPersons(long _nativeRef, String key);

        private native void native_setDelegate(long _nativeRef, IShareRecordingDelegate delegate);

        private native void native_setPersonSelectedStatus(long _nativeRef, long participantId, boolean status);

        private native boolean native_setRecordingReceiver(long _nativeRef, ArrayList<IRcvContact> participants,
                ISetRecordingReceiverCallback callback);
    }
}
