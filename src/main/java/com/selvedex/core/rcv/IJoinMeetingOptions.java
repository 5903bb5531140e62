/*
 * Defines the option set for joining a meeting as an abstract class whose nested CppProxy
 * implementation keeps no option values in Java. Every getter and setter forwards to a native
 * method together with the handle nativeRef, so the values live in the native object. Callers get
 * an instance from create, which passes the meeting id and the audio and video connect options to
 * native code and receives an IJoinMeetingOptions back. Those three values have getters but no
 * setters here, so Java callers cannot change them after create; every other option can be read
 * and written at any time. The native object is released once, either by an explicit
 * _djinni_private_destroy call or when the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinMeetingOptions {

    /**
     * Read-only from Java: the meeting id is given to create and no setter exists for it.
     */
    public abstract String getMeetingId();

    public abstract String getPersonalRoomName();

    public abstract void setPersonalRoomName(String value);

    public abstract String getBridgeId();

    public abstract void setBridgeId(String value);

    public abstract String getUserName();

    public abstract void setUserName(String value);

    public abstract String getPassword();

    public abstract void setPassword(String value);

    /**
     * The option is a boxed Long, so null is a possible value here, unlike a primitive long. The
     * proxy hands the object to native code as it is, and any handling of null happens on that
     * side.
     */
    public abstract Long getGroupId();

    public abstract void setGroupId(Long value);

    /**
     * The audio and video connect options are fixed at create time, because the abstract class
     * declares getters for them and no setters.
     */
    public abstract EAudioConnectOption getAudioConnectOption();

    public abstract EVideoConnectOption getVideoConnectOption();

    public abstract String getJoinUrl();

    public abstract void setJoinUrl(String value);

    public abstract Long getItemId();

    public abstract void setItemId(Long value);

    public abstract ERcvJoinType getJoinType();

    public abstract void setJoinType(ERcvJoinType value);

    public abstract String getRecordingDeviceName();

    public abstract void setRecordingDeviceName(String value);

    public abstract String getPlayoutDeviceName();

    public abstract void setPlayoutDeviceName(String value);

    public abstract String getCameraDeviceName();

    public abstract void setCameraDeviceName(String value);

    /**
     * The flag options from here on are boxed Boolean, as the ids above are boxed Long, so each
     * one can also be null when it crosses to native code.
     */
    public abstract Boolean getAudioMute();

    public abstract void setAudioMute(Boolean value);

    public abstract Boolean getVideoMute();

    public abstract void setVideoMute(Boolean value);

    public abstract void setEnablePreviewWhenConnecting(Boolean value);

    public abstract Boolean getEnablePreviewWhenConnecting();

    public abstract EAudioRouteType getAudioRouteType();

    public abstract void setAudioRouteType(EAudioRouteType value);

    public abstract ERejoinReason getRejoinReason();

    public abstract void setRejoinReason(ERejoinReason value);

    public abstract Boolean getSwitchOverMeeting();

    public abstract void setSwitchOverMeeting(Boolean value);

    public abstract Boolean getDisableSendJoinAction();

    public abstract void setDisableSendJoinAction(Boolean value);

    public abstract void setAudioSource(EAudioSource value);

    public abstract EAudioSource getAudioSource();

    public abstract void setMeetingBrandId(String value);

    public abstract String getMeetingBrandId();

    /**
     * Static factory that delegates to the native create declared in CppProxy, where the options
     * object is built from the three fixed values. CppProxy's constructor is private, so Java code
     * outside this class cannot build a proxy directly.
     */
    public static IJoinMeetingOptions create(String meetingId, EAudioConnectOption audioConnectOption, EVideoConnectOption videoConnectOption) {
        return CppProxy.create(meetingId, audioConnectOption, videoConnectOption);
    }

    /**
     * Java handle for one native options object. It stores only the handle and a destroyed flag,
     * and it routes each accessor to a native method of the same name that takes nativeRef as its
     * first argument.
     */
    private static final class CppProxy extends IJoinMeetingOptions
    {
        /**
         * Final, so one proxy refers to the same native object for its whole life; the constructor
         * ensures it is non-zero.
         */
        private final long nativeRef;
        /**
         * Marks that release has started. It is atomic so that an explicit destroy racing with the
         * finalizer thread cannot free the native object twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would leave a proxy that passes zero to every native call, so
            // construction fails at once instead.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the old flag and sets it in one atomic step, so only the first caller
         * sees false and reaches nativeDestroy. Later calls, including the one from finalize, do
         * nothing. The accessors do not check the flag, so no method should be called on the proxy
         * after this point.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector reclaims the proxy. It frees the native object if no
         * explicit destroy came first, and super.finalize runs afterwards either way.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public String getMeetingId()
        {
            return native_getMeetingId(this.nativeRef);
        }

        public String getPersonalRoomName()
        {
            return native_getPersonalRoomName(this.nativeRef);
        }
        /**
         * Setters write straight through to the native object with no Java-side copy, so a later
         * getter returns whatever the native side stored.
         */
        public void setPersonalRoomName(String personalRoomName)
        {
            native_setPersonalRoomName(this.nativeRef, personalRoomName);
        }

        public String getBridgeId()
        {
            return native_getBridgeId(this.nativeRef);
        }
        public void setBridgeId(String bridgeId)
        {
            native_setBridgeId(this.nativeRef, bridgeId);
        }

        public String getUserName()
        {
            return native_getUserName(this.nativeRef);
        }
        public void setUserName(String userName)
        {
            native_setUserName(this.nativeRef, userName);
        }

        public String getPassword()
        {
            return native_getPassword(this.nativeRef);
        }
        public void setPassword(String password)
        {
            native_setPassword(this.nativeRef, password);
        }

        public Long getGroupId()
        {
            return native_getGroupId(this.nativeRef);
        }
        public void setGroupId(Long groupId)
        {
            native_setGroupId(this.nativeRef, groupId);
        }

        public EAudioConnectOption getAudioConnectOption()
        {
            return native_getAudioConnectOption(this.nativeRef);
        }

        public EVideoConnectOption getVideoConnectOption()
        {
            return native_getVideoConnectOption(this.nativeRef);
        }

        public String getJoinUrl()
        {
            return native_getJoinUrl(this.nativeRef);
        }
        public void setJoinUrl(String joinUrl)
        {
            native_setJoinUrl(this.nativeRef, joinUrl);
        }

        public Long getItemId()
        {
            return native_getItemId(this.nativeRef);
        }
        public void setItemId(Long itemId)
        {
            native_setItemId(this.nativeRef, itemId);
        }

        public ERcvJoinType getJoinType()
        {
            return native_getJoinType(this.nativeRef);
        }
        public void setJoinType(ERcvJoinType joinType)
        {
            native_setJoinType(this.nativeRef, joinType);
        }

        public String getRecordingDeviceName()
        {
            return native_getRecordingDeviceName(this.nativeRef);
        }
        public void setRecordingDeviceName(String recordingDeviceName)
        {
            native_setRecordingDeviceName(this.nativeRef, recordingDeviceName);
        }

        public String getPlayoutDeviceName()
        {
            return native_getPlayoutDeviceName(this.nativeRef);
        }
        public void setPlayoutDeviceName(String playoutDeviceName)
        {
            native_setPlayoutDeviceName(this.nativeRef, playoutDeviceName);
        }

        public String getCameraDeviceName()
        {
            return native_getCameraDeviceName(this.nativeRef);
        }
        public void setCameraDeviceName(String cameraDeviceName)
        {
            native_setCameraDeviceName(this.nativeRef, cameraDeviceName);
        }

        public Boolean getAudioMute()
        {
            return native_getAudioMute(this.nativeRef);
        }
        public void setAudioMute(Boolean audioMute)
        {
            native_setAudioMute(this.nativeRef, audioMute);
        }

        public Boolean getVideoMute()
        {
            return native_getVideoMute(this.nativeRef);
        }
        public void setVideoMute(Boolean videoMute)
        {
            native_setVideoMute(this.nativeRef, videoMute);
        }

        public void setEnablePreviewWhenConnecting(Boolean isPreviewWhenConnecting)
        {
            native_setEnablePreviewWhenConnecting(this.nativeRef, isPreviewWhenConnecting);
        }
        public Boolean getEnablePreviewWhenConnecting()
        {
            return native_getEnablePreviewWhenConnecting(this.nativeRef);
        }

        public EAudioRouteType getAudioRouteType()
        {
            return native_getAudioRouteType(this.nativeRef);
        }
        public void setAudioRouteType(EAudioRouteType audioRouteType)
        {
            native_setAudioRouteType(this.nativeRef, audioRouteType);
        }

        public ERejoinReason getRejoinReason()
        {
            return native_getRejoinReason(this.nativeRef);
        }
        public void setRejoinReason(ERejoinReason rejoinReason)
        {
            native_setRejoinReason(this.nativeRef, rejoinReason);
        }

        public Boolean getSwitchOverMeeting()
        {
            return native_getSwitchOverMeeting(this.nativeRef);
        }
        public void setSwitchOverMeeting(Boolean switchOverMeeting)
        {
            native_setSwitchOverMeeting(this.nativeRef, switchOverMeeting);
        }

        public Boolean getDisableSendJoinAction()
        {
            return native_getDisableSendJoinAction(this.nativeRef);
        }
        public void setDisableSendJoinAction(Boolean disableSendJoinAction)
        {
            native_setDisableSendJoinAction(this.nativeRef, disableSendJoinAction);
        }

        public void setAudioSource(EAudioSource audioSource)
        {
            native_setAudioSource(this.nativeRef, audioSource);
        }
        public EAudioSource getAudioSource()
        {
            return native_getAudioSource(this.nativeRef);
        }

        public void setMeetingBrandId(String meetingBrandId)
        {
            native_setMeetingBrandId(this.nativeRef, meetingBrandId);
        }
        public String getMeetingBrandId()
        {
            return native_getMeetingBrandId(this.nativeRef);
        }

        /**
         * Implemented in native code. It builds the options object from the meeting id and the two
         * connect options and returns it typed as IJoinMeetingOptions.
         */
        public static native IJoinMeetingOptions create(String meetingId, EAudioConnectOption audioConnectOption, EVideoConnectOption videoConnectOption);

        /**
         * Frees the native object behind the handle. It is called only from
         * _djinni_private_destroy, where the destroyed flag guards it.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Each native accessor from here down mirrors one public proxy method by name, taking the
         * handle first and then the value, if there is one.
         */
        private native String native_getMeetingId(long nativeRef);
        private native String native_getPersonalRoomName(long nativeRef);
        private native void native_setPersonalRoomName(long nativeRef, String personalRoomName);
        private native String native_getBridgeId(long nativeRef);
        private native void native_setBridgeId(long nativeRef, String bridgeId);
        private native String native_getUserName(long nativeRef);
        private native void native_setUserName(long nativeRef, String userName);
        private native String native_getPassword(long nativeRef);
        private native void native_setPassword(long nativeRef, String password);
        private native Long native_getGroupId(long nativeRef);
        private native void native_setGroupId(long nativeRef, Long groupId);
        private native EAudioConnectOption native_getAudioConnectOption(long nativeRef);
        private native EVideoConnectOption native_getVideoConnectOption(long nativeRef);
        private native String native_getJoinUrl(long nativeRef);
        private native void native_setJoinUrl(long nativeRef, String joinUrl);
        private native Long native_getItemId(long nativeRef);
        private native void native_setItemId(long nativeRef, Long itemId);
        private native ERcvJoinType native_getJoinType(long nativeRef);
        private native void native_setJoinType(long nativeRef, ERcvJoinType joinType);
        private native String native_getRecordingDeviceName(long nativeRef);
        private native void native_setRecordingDeviceName(long nativeRef, String recordingDeviceName);
        private native String native_getPlayoutDeviceName(long nativeRef);
        private native void native_setPlayoutDeviceName(long nativeRef, String playoutDeviceName);
        private native String native_getCameraDeviceName(long nativeRef);
        private native void native_setCameraDeviceName(long nativeRef, String cameraDeviceName);
        private native Boolean native_getAudioMute(long nativeRef);
        private native void native_setAudioMute(long nativeRef, Boolean audioMute);
        private native Boolean native_getVideoMute(long nativeRef);
        private native void native_setVideoMute(long nativeRef, Boolean videoMute);
        private native void native_setEnablePreviewWhenConnecting(long nativeRef, Boolean isPreviewWhenConnecting);
        private native Boolean native_getEnablePreviewWhenConnecting(long nativeRef);
        private native EAudioRouteType native_getAudioRouteType(long nativeRef);
        private native void native_setAudioRouteType(long nativeRef, EAudioRouteType audioRouteType);
        private native ERejoinReason native_getRejoinReason(long nativeRef);
        private native void native_setRejoinReason(long nativeRef, ERejoinReason rejoinReason);
        private native Boolean native_getSwitchOverMeeting(long nativeRef);
        private native void native_setSwitchOverMeeting(long nativeRef, Boolean switchOverMeeting);
        private native Boolean native_getDisableSendJoinAction(long nativeRef);
        private native void native_setDisableSendJoinAction(long nativeRef, Boolean disableSendJoinAction);
        private native void native_setAudioSource(long nativeRef, EAudioSource audioSource);
        private native EAudioSource native_getAudioSource(long nativeRef);
        private native void native_setMeetingBrandId(long nativeRef, String meetingBrandId);
        private native String native_getMeetingBrandId(long nativeRef);
    }
}
