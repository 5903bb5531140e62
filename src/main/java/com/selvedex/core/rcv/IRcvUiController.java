/*
 * Defines a meeting controller as an abstract class and supplies one implementation: a nested
 * proxy that passes each call, together with a long native handle, to a matching native method.
 * The operations cover starting, joining, scheduling, updating, cancelling and ending meetings,
 * mute, hold and silent state, app-status changes and one-to-one video calls. Methods that take a
 * callback return void, so their outcome reaches the caller only through that callback object,
 * which is handed to native code unchanged. Getters such as the mute flags and the active meeting
 * ids read native state on every call, because the proxy holds nothing but its handle and a
 * destroyed flag.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcvUiController {
    public abstract void setDefaultMeetingName(String defaultMeetingName);

    /**
     * A single peer is named by a primitive long, so this variant always has exactly one id,
     * unlike the list-based group variant.
     */
    public abstract void start1v1Meeting(boolean videoOn, long peerPersonId, IStartMeetingCallback callback);

    /**
     * invitedPersonIds holds boxed Long values; the list reaches native code as passed, with no
     * empty or null check in Java.
     */
    public abstract void startGroupMeeting(boolean videoOn, ArrayList<Long> invitedPersonIds, IStartMeetingCallback callback);

    /**
     * Takes no participants at all, only the video flag and a callback.
     */
    public abstract void startMeeting(boolean videoOn, IStartMeetingCallback callback);

    public abstract void presentation(IPresentationMeetingCallback callback);

    /**
     * Three join entry points share IJoinMeetingCallback: by invite post id and group id, by
     * meeting id and password, or by an options object.
     */
    public abstract void joinMeetingInConversation(String inviteMessagePostId, long joinGroupId, IJoinMeetingCallback callback);

    public abstract void joinMeeting(String meetingId, String meetingPassword, IJoinMeetingCallback callback);

    public abstract void joinMeetingWithOptions(IJoinMeetingOptions joinOptions, IJoinMeetingCallback callback);

    /**
     * Unlike cancelMeeting, this takes no callback and returns nothing, so the caller gets no
     * result from it.
     */
    public abstract void endMeeting(String meetingId);

    /**
     * The is-methods and getters in this class return native state directly; nothing in Java
     * tracks it between calls.
     */
    public abstract boolean isActiveMeetingInProgress();

    public abstract boolean isVideoMute();

    public abstract boolean isAudioMute();

    public abstract void setVideoMute(boolean videoMute);

    public abstract void setAudioMute(boolean audioMute);

    public abstract ArrayList<String> getActiveMeetingIds();

    public abstract void scheduleMeeting(MeetingSettingsModel settings, IScheduleMeetingCallback callback);

    /**
     * Needs both the existing meeting wrapper and the new settings model; the update outcome
     * arrives through the callback.
     */
    public abstract void updateMeeting(IMeetingItemWrapper meetingItemWrapper, MeetingSettingsModel settings, IUpdateMeetingCallback callback);

    public abstract void onAppStatusChanged(ERcvAppStatus appStatus);

    public abstract void cancelMeeting(String meetingId, ICancelMeetingCallback callback);

    public abstract void queryDialInInfo(String meetingId, IQueryMeetingDialInInfoCallback callback);

    /**
     * hold, unhold, interruptMeeting and leaveMeetingAction take no arguments, so the native side
     * alone decides which meeting they act on.
     */
    public abstract void hold();

    public abstract void unhold();

    public abstract void interruptMeeting();

    public abstract void leaveMeetingAction();

    public abstract void setSilent(boolean status);

    public abstract boolean getSilent();

    public abstract void enterMeeting();

    public abstract void exitMeeting();

    /**
     * Video calls are addressed by a long user id and, like the meeting calls, report back only
     * through their callback types.
     */
    public abstract void startRcVideoCall(long userId, ICreateRcVideoCallback callback);

    public abstract void cancelRcVideoCall(long userId, ICancelRcVideoCallback callback);

    public abstract ETry2JoinMeetingStatus getTry2JoinMeetingStatus();

    public abstract boolean isPrivateMeeting(String meetingId);

    /**
     * Returns another interface type created on the native side; whether repeated calls give the
     * same instance is decided there.
     */
    public abstract IHardwareController getHardwareController();

    /**
     * Concrete proxy in which every override is a one-line forward with nativeRef prepended to the
     * arguments.
     */
    private static final class CppProxy extends IRcvUiController {
        /**
         * Makes release idempotent: getAndSet returns false only to the first caller, so
         * nativeDestroy runs once at most.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Native handle set once in the constructor; the zero check guarantees it is never zero.
         */
        private final long nativeRef;

        /**
         * Private constructor, so Java code outside the enclosing class cannot create a proxy; a
         * zero handle is refused with a RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * First call flips the flag and frees the native object; a second call, explicit or from
         * finalize, sees true and skips the release.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object during garbage collection when no explicit release happened,
         * then defers to Object's finalizer.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public void setDefaultMeetingName(String defaultMeetingName) {
            native_setDefaultMeetingName(this.nativeRef, defaultMeetingName);
        }

        private native void native_setDefaultMeetingName(long nativeRef, String defaultMeetingName);

        @Override
        public void start1v1Meeting(boolean videoOn, long peerPersonId, IStartMeetingCallback callback) {
            native_start1v1Meeting(this.nativeRef, videoOn, peerPersonId, callback);
        }

        private native void native_start1v1Meeting(long nativeRef, boolean videoOn, long peerPersonId, IStartMeetingCallback callback);

        /**
         * The same ArrayList object the caller passed is what native code receives; nothing here
         * copies it.
         */
        @Override
        public void startGroupMeeting(boolean videoOn, ArrayList<Long> invitedPersonIds, IStartMeetingCallback callback) {
            native_startGroupMeeting(this.nativeRef, videoOn, invitedPersonIds, callback);
        }

        private native void native_startGroupMeeting(long nativeRef, boolean videoOn, ArrayList<Long> invitedPersonIds, IStartMeetingCallback callback);

        @Override
        public void startMeeting(boolean videoOn, IStartMeetingCallback callback) {
            native_startMeeting(this.nativeRef, videoOn, callback);
        }

        private native void native_startMeeting(long nativeRef, boolean videoOn, IStartMeetingCallback callback);

        @Override
        public void presentation(IPresentationMeetingCallback callback) {
            native_presentation(this.nativeRef, callback);
        }

        private native void native_presentation(long nativeRef, IPresentationMeetingCallback callback);

        @Override
        public void joinMeetingInConversation(String inviteMessagePostId, long joinGroupId, IJoinMeetingCallback callback) {
            native_joinMeetingInConversation(this.nativeRef, inviteMessagePostId, joinGroupId, callback);
        }

        private native void native_joinMeetingInConversation(long nativeRef, String inviteMessagePostId, long joinGroupId, IJoinMeetingCallback callback);

        @Override
        public void joinMeeting(String meetingId, String meetingPassword, IJoinMeetingCallback callback) {
            native_joinMeeting(this.nativeRef, meetingId, meetingPassword, callback);
        }

        private native void native_joinMeeting(long nativeRef, String meetingId, String meetingPassword, IJoinMeetingCallback callback);

        @Override
        public void joinMeetingWithOptions(IJoinMeetingOptions joinOptions, IJoinMeetingCallback callback) {
            native_joinMeetingWithOptions(this.nativeRef, joinOptions, callback);
        }

        private native void native_joinMeetingWithOptions(long nativeRef, IJoinMeetingOptions joinOptions, IJoinMeetingCallback callback);

        @Override
        public void endMeeting(String meetingId) {
            native_endMeeting(this.nativeRef, meetingId);
        }

        private native void native_endMeeting(long nativeRef, String meetingId);

        @Override
        public boolean isActiveMeetingInProgress() {
            return native_isActiveMeetingInProgress(this.nativeRef);
        }

        private native boolean native_isActiveMeetingInProgress(long nativeRef);

        @Override
        public boolean isVideoMute() {
            return native_isVideoMute(this.nativeRef);
        }

        private native boolean native_isVideoMute(long nativeRef);

        @Override
        public boolean isAudioMute() {
            return native_isAudioMute(this.nativeRef);
        }

        private native boolean native_isAudioMute(long nativeRef);

        @Override
        public void setVideoMute(boolean videoMute) {
            native_setVideoMute(this.nativeRef, videoMute);
        }

        private native void native_setVideoMute(long nativeRef, boolean videoMute);

        @Override
        public void setAudioMute(boolean audioMute) {
            native_setAudioMute(this.nativeRef, audioMute);
        }

        private native void native_setAudioMute(long nativeRef, boolean audioMute);

        /**
         * The list comes straight from the native method; this proxy neither copies it nor checks
         * it for null.
         */
        @Override
        public ArrayList<String> getActiveMeetingIds() {
            return native_getActiveMeetingIds(this.nativeRef);
        }

        private native ArrayList<String> native_getActiveMeetingIds(long nativeRef);

        @Override
        public void scheduleMeeting(MeetingSettingsModel settings, IScheduleMeetingCallback callback) {
            native_scheduleMeeting(this.nativeRef, settings, callback);
        }

        private native void native_scheduleMeeting(long nativeRef, MeetingSettingsModel settings, IScheduleMeetingCallback callback);

        @Override
        public void updateMeeting(IMeetingItemWrapper meetingItemWrapper, MeetingSettingsModel settings, IUpdateMeetingCallback callback) {
            native_updateMeeting(this.nativeRef, meetingItemWrapper, settings, callback);
        }

        private native void native_updateMeeting(long nativeRef, IMeetingItemWrapper meetingItemWrapper, MeetingSettingsModel settings, IUpdateMeetingCallback callback);

        /**
         * The app status enum is forwarded unchanged; any reaction to it happens natively.
         */
        @Override
        public void onAppStatusChanged(ERcvAppStatus appStatus) {
            native_onAppStatusChanged(this.nativeRef, appStatus);
        }

        private native void native_onAppStatusChanged(long nativeRef, ERcvAppStatus appStatus);

        @Override
        public void cancelMeeting(String meetingId, ICancelMeetingCallback callback) {
            native_cancelMeeting(this.nativeRef, meetingId, callback);
        }

        private native void native_cancelMeeting(long nativeRef, String meetingId, ICancelMeetingCallback callback);

        @Override
        public void queryDialInInfo(String meetingId, IQueryMeetingDialInInfoCallback callback) {
            native_queryDialInInfo(this.nativeRef, meetingId, callback);
        }

        private native void native_queryDialInInfo(long nativeRef, String meetingId, IQueryMeetingDialInInfoCallback callback);

        @Override
        public void hold() {
            native_hold(this.nativeRef);
        }

        private native void native_hold(long nativeRef);

        @Override
        public void unhold() {
            native_unhold(this.nativeRef);
        }

        private native void native_unhold(long nativeRef);

        @Override
        public void interruptMeeting() {
            native_interruptMeeting(this.nativeRef);
        }

        private native void native_interruptMeeting(long nativeRef);

        @Override
        public void leaveMeetingAction() {
            native_leaveMeetingAction(this.nativeRef);
        }

        private native void native_leaveMeetingAction(long nativeRef);

        @Override
        public void setSilent(boolean status) {
            native_setSilent(this.nativeRef, status);
        }

        private native void native_setSilent(long nativeRef, boolean status);

        @Override
        public boolean getSilent() {
            return native_getSilent(this.nativeRef);
        }

        private native boolean native_getSilent(long nativeRef);

        @Override
        public void enterMeeting() {
            native_enterMeeting(this.nativeRef);
        }

        private native void native_enterMeeting(long nativeRef);

        @Override
        public void exitMeeting() {
            native_exitMeeting(this.nativeRef);
        }

        private native void native_exitMeeting(long nativeRef);

        @Override
        public void startRcVideoCall(long userId, ICreateRcVideoCallback callback) {
            native_startRcVideoCall(this.nativeRef, userId, callback);
        }

        private native void native_startRcVideoCall(long nativeRef, long userId, ICreateRcVideoCallback callback);

        @Override
        public void cancelRcVideoCall(long userId, ICancelRcVideoCallback callback) {
            native_cancelRcVideoCall(this.nativeRef, userId, callback);
        }

        private native void native_cancelRcVideoCall(long nativeRef, long userId, ICancelRcVideoCallback callback);

        /**
         * The enum value is produced natively and returned without any mapping in Java.
         */
        @Override
        public ETry2JoinMeetingStatus getTry2JoinMeetingStatus() {
            return native_getTry2JoinMeetingStatus(this.nativeRef);
        }

        private native ETry2JoinMeetingStatus native_getTry2JoinMeetingStatus(long nativeRef);

        @Override
        public boolean isPrivateMeeting(String meetingId) {
            return native_isPrivateMeeting(this.nativeRef, meetingId);
        }

        private native boolean native_isPrivateMeeting(long nativeRef, String meetingId);

        @Override
        public IHardwareController getHardwareController() {
            return native_getHardwareController(this.nativeRef);
        }

        private native IHardwareController native_getHardwareController(long nativeRef);
    }
}
