/*
 * Gives a read-only view of a personal meeting's settings: identifiers, room name, join before
 * host, default audio and video mute, participant and host codes, phone number, link, password,
 * which users may join, screen sharing, and the waiting room mode and feature flag.
 * IPersonalMeetingUiController.getModel returns instances of this type. The CppProxy caches
 * nothing on the Java side, so each getter call crosses into native code and returns the native
 * result directly.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonalMeetingModel {

    public abstract String getIdentifier();

    public abstract String getShortIdentifier();

    public abstract String getPersonalRoomName();

    public abstract boolean getAllowJoinBeforeHost();

    public abstract boolean getAudioMute();

    public abstract boolean getVideoMute();

    public abstract String getParticipantCode();

    public abstract String getHostCode();

    public abstract String getPhoneNumber();

    public abstract String getLink();

    public abstract String getPassword();

    public abstract boolean getLoginedUserCanJoin();

    public abstract boolean getAllowSharingScreen();

    public abstract boolean getCoworkerUserCanJoin();

    public abstract EWaitingRoomMode getWaitingRoomMode();

    /**
     * This is the only getter that takes an argument. It answers for the waiting room mode it is
     * given rather than for the current one.
     */
    public abstract boolean getWaitingRoomItemShow(EWaitingRoomMode mode);

    public abstract boolean getWaitingRoomFeatureOn();

    /**
     * Only JNI or reflection can create it, because nothing in Java calls its private constructor.
     */
    private static final class CppProxy extends IPersonalMeetingModel
    {
        /**
         * A native handle that is nonzero after construction and is passed first to every native
         * getter.
         */
        private final long nativeRef;
        /**
         * Lets nativeDestroy run once only, whichever of explicit destroy or finalize comes first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refusing zero means no getter ever passes a null handle to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the old value, so a second call, or finalize after an explicit
         * destroy, does nothing. The getters do not check the flag, so do not call them after
         * this.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object if nobody destroyed it explicitly, then runs the superclass
         * finalizer.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getIdentifier()
        {
            // All getters below follow this pattern: pass the handle and return the native value
            // unchanged. Repeated calls may therefore return different values if the native state
            // changes in between.
            return native_getIdentifier(this.nativeRef);
        }
        private native String native_getIdentifier(long _nativeRef);

        @Override
        public String getShortIdentifier()
        {
            return native_getShortIdentifier(this.nativeRef);
        }
        private native String native_getShortIdentifier(long _nativeRef);

        @Override
        public String getPersonalRoomName()
        {
            return native_getPersonalRoomName(this.nativeRef);
        }
        private native String native_getPersonalRoomName(long _nativeRef);

        @Override
        public boolean getAllowJoinBeforeHost()
        {
            return native_getAllowJoinBeforeHost(this.nativeRef);
        }
        private native boolean native_getAllowJoinBeforeHost(long _nativeRef);

        @Override
        public boolean getAudioMute()
        {
            return native_getAudioMute(this.nativeRef);
        }
        private native boolean native_getAudioMute(long _nativeRef);

        @Override
        public boolean getVideoMute()
        {
            return native_getVideoMute(this.nativeRef);
        }
        private native boolean native_getVideoMute(long _nativeRef);

        @Override
        public String getParticipantCode()
        {
            return native_getParticipantCode(this.nativeRef);
        }
        private native String native_getParticipantCode(long _nativeRef);

        @Override
        public String getHostCode()
        {
            return native_getHostCode(this.nativeRef);
        }
        private native String native_getHostCode(long _nativeRef);

        @Override
        public String getPhoneNumber()
        {
            return native_getPhoneNumber(this.nativeRef);
        }
        private native String native_getPhoneNumber(long _nativeRef);

        @Override
        public String getLink()
        {
            return native_getLink(this.nativeRef);
        }
        private native String native_getLink(long _nativeRef);

        @Override
        public String getPassword()
        {
            // The password comes back as a plain String from native code, and the proxy keeps no
            // field holding it.
            return native_getPassword(this.nativeRef);
        }
        private native String native_getPassword(long _nativeRef);

        @Override
        public boolean getLoginedUserCanJoin()
        {
            return native_getLoginedUserCanJoin(this.nativeRef);
        }
        private native boolean native_getLoginedUserCanJoin(long _nativeRef);

        @Override
        public boolean getAllowSharingScreen()
        {
            return native_getAllowSharingScreen(this.nativeRef);
        }
        private native boolean native_getAllowSharingScreen(long _nativeRef);

        @Override
        public boolean getCoworkerUserCanJoin()
        {
            return native_getCoworkerUserCanJoin(this.nativeRef);
        }
        private native boolean native_getCoworkerUserCanJoin(long _nativeRef);

        @Override
        public EWaitingRoomMode getWaitingRoomMode()
        {
            return native_getWaitingRoomMode(this.nativeRef);
        }
        private native EWaitingRoomMode native_getWaitingRoomMode(long _nativeRef);

        @Override
        public boolean getWaitingRoomItemShow(EWaitingRoomMode mode)
        {
            // The mode is passed on with no null check on the Java side.
            return native_getWaitingRoomItemShow(this.nativeRef, mode);
        }
        private native boolean native_getWaitingRoomItemShow(long _nativeRef, EWaitingRoomMode mode);

        @Override
        public boolean getWaitingRoomFeatureOn()
        {
            return native_getWaitingRoomFeatureOn(this.nativeRef);
        }
        private native boolean native_getWaitingRoomFeatureOn(long _nativeRef);

        /**
         * Releases the native model and is called only from the guarded destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
