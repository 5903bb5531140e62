/*
 * Drives the participant list screen. It hands out a view model, accepts an
 * IParticipantListDelegate for callbacks, loads participants for a key word string, and reports
 * counts, the meeting name and whether a given participant is a guest. The private CppProxy
 * implements each method by passing its native handle and arguments to a matching JNI method, so
 * every count is native state read fresh on each call. onDestroy is a forwarded method like the
 * rest, separate from _djinni_private_destroy, which frees the native object itself once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Participant List Controller
 */
public abstract class IParticipantListUiController {
    public abstract IParticipantListViewModel getParticipantListViewModel();

    public abstract void setDelegate(IParticipantListDelegate delegate);

    /**
     * keyWord is forwarded unchanged, and Java performs no null, empty or trimming checks on it.
     */
    public abstract void loadParticipants(String keyWord);

    public abstract void onDestroy();

    /**
     * The counts below each come from a separate native call. Nothing in Java groups them into one
     * snapshot, so two counts read back to back can reflect different moments of the list.
     */
    public abstract int getActiveCount();

    public abstract int getTotalCount();

    public abstract int getTotalActiveDeviceCount();

    public abstract int getSpeakersCount();

    public abstract int getWaitingRoomTotalCount();

    public abstract String meetingName();

    /**
     * Passes the participant object itself to native code along with the handle; Java inspects
     * nothing about it first.
     */
    public abstract boolean isGuestUser(IParticipant participant);

    private static final class CppProxy extends IParticipantListUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A proxy can only be built from inside this class or through JNI or reflection, and a
         * zero handle is rejected with RuntimeException.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Only the first call frees the native object; getAndSet(true) makes every later call,
         * including the one from finalize, a no-op.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * On garbage collection, frees the native object if it was not freed explicitly, then
         * calls Object.finalize.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IParticipantListViewModel getParticipantListViewModel()
        {
            return native_getParticipantListViewModel(this.nativeRef);
        }
        private native IParticipantListViewModel native_getParticipantListViewModel(long _nativeRef);

        @Override
        public void setDelegate(IParticipantListDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IParticipantListDelegate delegate);

        @Override
        public void loadParticipants(String keyWord)
        {
            native_loadParticipants(this.nativeRef, keyWord);
        }
        private native void native_loadParticipants(long _nativeRef, String keyWord);

        /**
         * Sends the onDestroy notice to the native controller. It does not set the destroyed flag
         * or free the native object, so _djinni_private_destroy is still needed to free it.
         */
        @Override
        public void onDestroy()
        {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public int getActiveCount()
        {
            return native_getActiveCount(this.nativeRef);
        }
        private native int native_getActiveCount(long _nativeRef);

        @Override
        public int getTotalCount()
        {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);

        @Override
        public int getTotalActiveDeviceCount()
        {
            return native_getTotalActiveDeviceCount(this.nativeRef);
        }
        private native int native_getTotalActiveDeviceCount(long _nativeRef);

        @Override
        public int getSpeakersCount()
        {
            return native_getSpeakersCount(this.nativeRef);
        }
        private native int native_getSpeakersCount(long _nativeRef);

        @Override
        public int getWaitingRoomTotalCount()
        {
            return native_getWaitingRoomTotalCount(this.nativeRef);
        }
        private native int native_getWaitingRoomTotalCount(long _nativeRef);

        @Override
        public String meetingName()
        {
            return native_meetingName(this.nativeRef);
        }
        private native String native_meetingName(long _nativeRef);

        @Override
        public boolean isGuestUser(IParticipant participant)
        {
            return native_isGuestUser(this.nativeRef, participant);
        }
        private native boolean native_isGuestUser(long _nativeRef, IParticipant participant);
    }
}
