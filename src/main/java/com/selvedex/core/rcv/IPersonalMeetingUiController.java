/*
 * Drives a personal meeting's settings from a UI. load and loadLocalCache return nothing, setters
 * change single options, and the update, delete and fetch calls take a callback object for their
 * outcome. setDelegate registers the IPersonalMeetingDelegate that receives load results, errors
 * and PMI or join URI updates. getModel returns an IPersonalMeetingModel for reading values. The
 * CppProxy forwards each call, handle first, to native code. The delegate and callback objects are
 * handed to native code as they are, and the proxy keeps no Java reference to them.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPersonalMeetingUiController {

    /**
     * It returns void, so its outcome can only be seen through the delegate or by reading getModel
     * afterwards.
     */
    public abstract void load();

    public abstract void loadLocalCache();

    public abstract void setAllowJoinBeforeHost(boolean enable);

    public abstract void setAudioMute(boolean mute);

    public abstract void setVideoMute(boolean mute);

    /**
     * The outcome is reported to the callback passed with this call, not to the delegate.
     */
    public abstract void updateMeetingShortId(String shortId, ISetRcvPMICallback callback);

    public abstract void updatePersonalRoomName(String name, ISetRcvPRNCallback callback);

    /**
     * It takes the same callback type as updatePersonalRoomName, so one callback class can handle
     * both the update and the delete.
     */
    public abstract void deletePersonalRoomName(ISetRcvPRNCallback callback);

    public abstract void updateMeetingPassword(String pwd, ISetRcvPasswordCallback callback);

    public abstract void setDelegate(IPersonalMeetingDelegate delegate);

    public abstract IPersonalMeetingModel getModel();

    /**
     * Returns whatever String native code produces, and the proxy does not alter it.
     */
    public abstract String getRandomMeetingPassword();

    public abstract void setAllowSharingScreen(boolean allow);

    /**
     * A single enum selects the user type, whereas the model exposes separate boolean getters for
     * logged-in and coworker users.
     */
    public abstract void setSpecifiedUserCanJoin(ERcvMeetingUserType userType);

    public abstract void setWaitingRoomEnable(boolean enable);

    public abstract void setWaitingRoomMode(EWaitingRoomMode mode);

    public abstract void fetchPmiLinkToJoin(IFetchPmiLinkCallback callback);

    /**
     * Only JNI or reflection can create it, because its constructor is private and unused in Java.
     */
    private static final class CppProxy extends IPersonalMeetingUiController
    {
        /**
         * The native handle that every forwarding call passes first. It stays nonzero for the
         * proxy's lifetime.
         */
        private final long nativeRef;
        /**
         * Stops the native controller from being freed twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle fails immediately rather than at the first native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Only the first call frees the native object. The forwarding methods do not check the
         * flag, so this must come last.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native controller on collection if destroy was never called explicitly.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void load()
        {
            // As in every method below, the handle goes first and the arguments follow unchanged.
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void loadLocalCache()
        {
            native_loadLocalCache(this.nativeRef);
        }
        private native void native_loadLocalCache(long _nativeRef);

        @Override
        public void setAllowJoinBeforeHost(boolean enable)
        {
            native_setAllowJoinBeforeHost(this.nativeRef, enable);
        }
        private native void native_setAllowJoinBeforeHost(long _nativeRef, boolean enable);

        @Override
        public void setAudioMute(boolean mute)
        {
            native_setAudioMute(this.nativeRef, mute);
        }
        private native void native_setAudioMute(long _nativeRef, boolean mute);

        @Override
        public void setVideoMute(boolean mute)
        {
            native_setVideoMute(this.nativeRef, mute);
        }
        private native void native_setVideoMute(long _nativeRef, boolean mute);

        @Override
        public void updateMeetingShortId(String shortId, ISetRcvPMICallback callback)
        {
            // The callback object is passed to native code as is, with no null check here.
            native_updateMeetingShortId(this.nativeRef, shortId, callback);
        }
        private native void native_updateMeetingShortId(long _nativeRef, String shortId, ISetRcvPMICallback callback);

        @Override
        public void updatePersonalRoomName(String name, ISetRcvPRNCallback callback)
        {
            native_updatePersonalRoomName(this.nativeRef, name, callback);
        }
        private native void native_updatePersonalRoomName(long _nativeRef, String name, ISetRcvPRNCallback callback);

        @Override
        public void deletePersonalRoomName(ISetRcvPRNCallback callback)
        {
            native_deletePersonalRoomName(this.nativeRef, callback);
        }
        private native void native_deletePersonalRoomName(long _nativeRef, ISetRcvPRNCallback callback);

        @Override
        public void updateMeetingPassword(String pwd, ISetRcvPasswordCallback callback)
        {
            native_updateMeetingPassword(this.nativeRef, pwd, callback);
        }
        private native void native_updateMeetingPassword(long _nativeRef, String pwd, ISetRcvPasswordCallback callback);

        @Override
        public void setDelegate(IPersonalMeetingDelegate delegate)
        {
            // The proxy stores no Java reference to the delegate, so keeping it alive is up to the
            // native side.
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IPersonalMeetingDelegate delegate);

        @Override
        public IPersonalMeetingModel getModel()
        {
            // Returns the model object supplied by native code, and no instance is cached in this
            // proxy.
            return native_getModel(this.nativeRef);
        }
        private native IPersonalMeetingModel native_getModel(long _nativeRef);

        @Override
        public String getRandomMeetingPassword()
        {
            return native_getRandomMeetingPassword(this.nativeRef);
        }
        private native String native_getRandomMeetingPassword(long _nativeRef);

        @Override
        public void setAllowSharingScreen(boolean allow)
        {
            native_setAllowSharingScreen(this.nativeRef, allow);
        }
        private native void native_setAllowSharingScreen(long _nativeRef, boolean allow);

        @Override
        public void setSpecifiedUserCanJoin(ERcvMeetingUserType userType)
        {
            native_setSpecifiedUserCanJoin(this.nativeRef, userType);
        }
        private native void native_setSpecifiedUserCanJoin(long _nativeRef, ERcvMeetingUserType userType);

        @Override
        public void setWaitingRoomEnable(boolean enable)
        {
            native_setWaitingRoomEnable(this.nativeRef, enable);
        }
        private native void native_setWaitingRoomEnable(long _nativeRef, boolean enable);

        @Override
        public void setWaitingRoomMode(EWaitingRoomMode mode)
        {
            native_setWaitingRoomMode(this.nativeRef, mode);
        }
        private native void native_setWaitingRoomMode(long _nativeRef, EWaitingRoomMode mode);

        @Override
        public void fetchPmiLinkToJoin(IFetchPmiLinkCallback callback)
        {
            // The callback goes to native code unchanged, and the result arrives through it rather
            // than as a return value.
            native_fetchPmiLinkToJoin(this.nativeRef, callback);
        }
        private native void native_fetchPmiLinkToJoin(long _nativeRef, IFetchPmiLinkCallback callback);

        /**
         * Frees the native controller and is reached only through the guarded destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
