/*
 * Declares meeting-wide host settings and implements them in the nested CppProxy, which forwards
 * to native code. The settings are whether joining is allowed and by which user type, audio and
 * video mute-all with an allow-unmute flag, sharing and chat, plus admitting all participants.
 * Getters return the native value directly. Each setter and admitAllParticipants hands its
 * callback object to native together with the request, and setDelegate passes a delegate the same
 * way. The proxy keeps one native handle for its lifetime and releases it at most once, on an
 * explicit destroy call or at finalization, whichever comes first.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface for meeting operation UI controller wrappers to communicate with native.
 *
 */
public abstract class IMeetingOperationUiController {
    public abstract boolean isMeetingAllowJoin();

    public abstract void setMeetingAllowJoin(boolean allow, IMeetingAllowJoinCallback callback);

    public abstract boolean isMeetingMuteAll();

    public abstract boolean isMeetingAllowUnmuteAll();

    /**
     * Both flags go in one call, so changing only allowUnmute still requires passing the intended
     * muteAll value; read the current pair first with isMeetingMuteAll and isMeetingAllowUnmuteAll
     * to keep the other unchanged.
     */
    public abstract void setMeetingMuteAllStatus(boolean muteAll, boolean allowUnmute, IMeetingMuteAllCallback callback);

    public abstract boolean isMeetingMuteVideoAll();

    public abstract boolean isMeetingAllowUnmuteVideoAll();

    /**
     * Video counterpart of setMeetingMuteAllStatus with the same paired-flag contract; current
     * values come from isMeetingMuteVideoAll and isMeetingAllowUnmuteVideoAll.
     */
    public abstract void setMeetingMuteVideoAllStatus(boolean muteAll, boolean allowUnmute, IMeetingMuteVideoAllCallback callback);

    public abstract boolean isMeetingAllowSharing();

    public abstract void setMeetingAllowSharing(boolean allow, IMeetingAllowSharingCallback callback);

    public abstract boolean isMeetingAllowChats();

    public abstract void setMeetingAllowChats(boolean allow, IMeetingAllowChatsCallback callback);

    public abstract void setDelegate(IMeetingOperationDelegate delegate);

    public abstract ERcvMeetingUserType getMeetingAllowJoinUserType();

    /**
     * Read back through getMeetingAllowJoinUserType; the enum value and the callback are handed to
     * native exactly as received.
     */
    public abstract void setMeetingAllowJoinUserType(ERcvMeetingUserType user_type, IMeetingAllowAuthenticatedUserJoinCallback callback);

    public abstract void admitAllParticipants(IAdmitAllParticipantsCallback callback);


    /**
     * Java face of a native object: holds its handle and routes every abstract method to a private
     * native method of the same name prefixed with native_.
     */
    private static final class CppProxy extends IMeetingOperationUiController
    {
        /**
         * Handle of the native object, fixed at construction and passed as the first argument of
         * every native call; the constructor guarantees it is never zero.
         */
        private final long nativeRef;
        /**
         * Set once destruction starts so the handle is released only one time even if destroy and
         * finalize both run, or several threads call destroy together.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle with a RuntimeException, so every proxy that exists holds a
            // non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet returns the previous flag atomically, so only the first caller sees false
            // and calls nativeDestroy; later calls do nothing.
            if (!destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object when the garbage collector finalizes the proxy, unless it
            // was already destroyed explicitly; super.finalize runs afterwards.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isMeetingAllowJoin()
        {
            // Each override below follows this shape: pass nativeRef and the arguments to the
            // native method and return its result as is.
            return native_isMeetingAllowJoin(this.nativeRef);
        }
        private native boolean native_isMeetingAllowJoin(long _nativeRef);

        @Override
        public void setMeetingAllowJoin(boolean allow, IMeetingAllowJoinCallback callback)
        {
            native_setMeetingAllowJoin(this.nativeRef, allow, callback);
        }
        private native void native_setMeetingAllowJoin(long _nativeRef, boolean allow, IMeetingAllowJoinCallback callback);

        @Override
        public boolean isMeetingMuteAll()
        {
            return native_isMeetingMuteAll(this.nativeRef);
        }
        private native boolean native_isMeetingMuteAll(long _nativeRef);

        @Override
        public boolean isMeetingAllowUnmuteAll()
        {
            return native_isMeetingAllowUnmuteAll(this.nativeRef);
        }
        private native boolean native_isMeetingAllowUnmuteAll(long _nativeRef);

        @Override
        public void setMeetingMuteAllStatus(boolean muteAll, boolean allowUnmute, IMeetingMuteAllCallback callback)
        {
            native_setMeetingMuteAllStatus(this.nativeRef, muteAll, allowUnmute, callback);
        }
        private native void native_setMeetingMuteAllStatus(long _nativeRef, boolean muteAll, boolean allowUnmute, IMeetingMuteAllCallback callback);

        @Override
        public boolean isMeetingMuteVideoAll()
        {
            return native_isMeetingMuteVideoAll(this.nativeRef);
        }
        private native boolean native_isMeetingMuteVideoAll(long _nativeRef);

        @Override
        public boolean isMeetingAllowUnmuteVideoAll()
        {
            return native_isMeetingAllowUnmuteVideoAll(this.nativeRef);
        }
        private native boolean native_isMeetingAllowUnmuteVideoAll(long _nativeRef);

        @Override
        public void setMeetingMuteVideoAllStatus(boolean muteAll, boolean allowUnmute, IMeetingMuteVideoAllCallback callback)
        {
            native_setMeetingMuteVideoAllStatus(this.nativeRef, muteAll, allowUnmute, callback);
        }
        private native void native_setMeetingMuteVideoAllStatus(long _nativeRef, boolean muteAll, boolean allowUnmute, IMeetingMuteVideoAllCallback callback);

        @Override
        public boolean isMeetingAllowSharing()
        {
            return native_isMeetingAllowSharing(this.nativeRef);
        }
        private native boolean native_isMeetingAllowSharing(long _nativeRef);

        @Override
        public void setMeetingAllowSharing(boolean allow, IMeetingAllowSharingCallback callback)
        {
            native_setMeetingAllowSharing(this.nativeRef, allow, callback);
        }
        private native void native_setMeetingAllowSharing(long _nativeRef, boolean allow, IMeetingAllowSharingCallback callback);

        @Override
        public boolean isMeetingAllowChats()
        {
            return native_isMeetingAllowChats(this.nativeRef);
        }
        private native boolean native_isMeetingAllowChats(long _nativeRef);

        @Override
        public void setMeetingAllowChats(boolean allow, IMeetingAllowChatsCallback callback)
        {
            native_setMeetingAllowChats(this.nativeRef, allow, callback);
        }
        private native void native_setMeetingAllowChats(long _nativeRef, boolean allow, IMeetingAllowChatsCallback callback);

        @Override
        public void setDelegate(IMeetingOperationDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IMeetingOperationDelegate delegate);

        @Override
        public ERcvMeetingUserType getMeetingAllowJoinUserType()
        {
            return native_getMeetingAllowJoinUserType(this.nativeRef);
        }
        private native ERcvMeetingUserType native_getMeetingAllowJoinUserType(long _nativeRef);

        @Override
        public void setMeetingAllowJoinUserType(ERcvMeetingUserType user_type, IMeetingAllowAuthenticatedUserJoinCallback callback)
        {
            native_setMeetingAllowJoinUserType(this.nativeRef, user_type, callback);
        }
        private native void native_setMeetingAllowJoinUserType(long _nativeRef, ERcvMeetingUserType user_type, IMeetingAllowAuthenticatedUserJoinCallback callback);

        @Override
        public void admitAllParticipants(IAdmitAllParticipantsCallback callback)
        {
            native_admitAllParticipants(this.nativeRef, callback);
        }
        private native void native_admitAllParticipants(long _nativeRef, IAdmitAllParticipantsCallback callback);

        /**
         * Frees the native object behind nativeRef; in this class it is reached only through
         * _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
