/*
 * Declares the operations a UI uses to act on one participant: camera flip, two separate delegate
 * lists (regular and fullscreen), audio and video mute, moderator privilege, screen-share stop,
 * hangup, waiting-room moves, forward-stream pause and resume, preview capture, and
 * network-quality details. Actions whose outcome comes back later return void and take a callback
 * object, while queries return their answer directly. The private CppProxy holds one nonzero
 * native handle and forwards every call, with its arguments, to a matching native method. It
 * releases the native object at most once, through an explicit _djinni_private_destroy call or
 * through finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Participant Ui controller interface.
 */
public abstract class IParticipantUiController {
    /**
     * Returns the participant this controller acts on, as whatever IParticipant the implementation
     * supplies.
     */
    public abstract IParticipant getParticipant();

    /**
     * Returns void, so the caller learns the outcome of the flip only through result.
     */
    public abstract void flipCamera(IFlipCameraCallback result);

    /**
     * Paired with removeDelegate and clearDelegates. The fullscreen delegates have their own
     * separate add, remove and clear trio below.
     */
    public abstract void addDelegate(IParticipantDelegate delegate);

    public abstract void removeDelegate(IParticipantDelegate delegate);

    /**
     * Drops every regular delegate without naming them, so the caller needs no references to the
     * delegates it registered.
     */
    public abstract void clearDelegates();

    public abstract void addFullscreenDelegate(IParticipantDelegate delegate);

    public abstract void removeFullscreenDelegate(IParticipantDelegate delegate);

    public abstract void clearFullscreenDelegates();

    /**
     * true asks to mute video and false to unmute it. No callback is taken, so no outcome is
     * reported here.
     */
    public abstract void setVideoMuteStatus(boolean doMute);

    /**
     * Same shape as the video call: a single flag and no result callback.
     */
    public abstract void setAudioMuteStatus(boolean doMute);

    /**
     * The action says what to do with the moderator privilege, and result receives the outcome.
     */
    public abstract void setModeratorPrivilege(ModeratorPrivilegeAction action, IModeratorPrivilegeCallback result);

    public abstract void stopScreenSharing(IStopScreenSharingCallback result);

    /**
     * Like stopScreenSharing, reports back only through its callback argument.
     */
    public abstract void hangupParticipant(IHangupParticipantCallback result);

    /**
     * Takes no arguments, and the proxy asks native code again on every call.
     */
    public abstract boolean isVideoStatusChanged();

    public abstract void processProximitySensor(boolean showMode);

    public abstract void handlePermissionGranted(PermissionType permission_type);

    public abstract void notifyUpdate();

    /**
     * Chosen by two arguments, a MediaType and an NqiDirection. hasNqiDetaildType takes only the
     * media type.
     */
    public abstract NqiDetails getNqiStatDetails(MediaType type, NqiDirection direction);

    public abstract boolean hasNqiDetaildType(MediaType type);

    /**
     * The general waiting-room change, with the target EWaitingRoomStatus given explicitly. The
     * admit, move and deny calls below fix the target and take only the callback.
     */
    public abstract void updateWaitingRoomStatusForParticipant(EWaitingRoomStatus status, IUpdateWaitingRoomStatusCallback result);

    public abstract void admitFromWaitingRoom(IUpdateWaitingRoomStatusCallback result);

    public abstract void moveToWaitingRoom(IUpdateWaitingRoomStatusCallback result);

    public abstract void denyFromWaitingRoom(IUpdateWaitingRoomStatusCallback result);

    /**
     * A meeting-wide setting, unlike the per-participant waiting-room calls above it.
     */
    public abstract boolean isMeetingEnableWaitingRoom();

    /**
     * pauseForwardStream and resumeForwardStream take no arguments. forwardStreamPaused reads the
     * resulting state back.
     */
    public abstract void pauseForwardStream();

    public abstract void resumeForwardStream();

    public abstract boolean forwardStreamPaused();

    /**
     * Starting and stopping preview capture are separate calls, and neither returns a value or
     * takes a callback.
     */
    public abstract void startCaptureForPreview();

    public abstract void stopCaptureForPreview();

    public abstract void setLocalPreviewType(ELocalPreviewType type);

    /**
     * Wraps one native object named by nativeRef. Each abstract method becomes one call to native_
     * plus its name, with the handle first and the caller's arguments, callbacks included, passed
     * after it in the same order.
     */
    private static final class CppProxy extends IParticipantUiController {
        /**
         * Atomic once-only flag, so that concurrent explicit release and finalize still produce a
         * single nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Fixed for the proxy's lifetime and never zero once construction succeeds.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Zero is treated as no object, so construction fails with a RuntimeException instead
            // of producing a proxy that would hand zero to every native call.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Only the first caller sees false from getAndSet and reaches nativeDestroy. For example,
         * an explicit call followed by finalize frees the native object once.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Frees the native object of a proxy that was never released explicitly. If it was already
         * released, the flag makes this call do nothing.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public IParticipant getParticipant() {
            return native_getParticipant(this.nativeRef);
        }

        private native IParticipant native_getParticipant(long nativeRef);

        /**
         * The callback object is handed to native code together with the handle, and any result
         * reaches the caller through it rather than through a return value.
         */
        public void flipCamera(IFlipCameraCallback result) {
            native_flipCamera(this.nativeRef, result);
        }

        private native void native_flipCamera(long nativeRef, IFlipCameraCallback result);

        public void addDelegate(IParticipantDelegate delegate) {
            native_addDelegate(this.nativeRef, delegate);
        }

        private native void native_addDelegate(long nativeRef, IParticipantDelegate delegate);

        public void removeDelegate(IParticipantDelegate delegate) {
            native_removeDelegate(this.nativeRef, delegate);
        }

        private native void native_removeDelegate(long nativeRef, IParticipantDelegate delegate);

        public void clearDelegates() {
            native_clearDelegates(this.nativeRef);
        }

        private native void native_clearDelegates(long nativeRef);

        public void addFullscreenDelegate(IParticipantDelegate delegate) {
            native_addFullscreenDelegate(this.nativeRef, delegate);
        }

        private native void native_addFullscreenDelegate(long nativeRef, IParticipantDelegate delegate);

        public void removeFullscreenDelegate(IParticipantDelegate delegate) {
            native_removeFullscreenDelegate(this.nativeRef, delegate);
        }

        private native void native_removeFullscreenDelegate(long nativeRef, IParticipantDelegate delegate);

        public void clearFullscreenDelegates() {
            native_clearFullscreenDelegates(this.nativeRef);
        }

        private native void native_clearFullscreenDelegates(long nativeRef);

        public void setVideoMuteStatus(boolean doMute) {
            native_setVideoMuteStatus(this.nativeRef, doMute);
        }

        private native void native_setVideoMuteStatus(long nativeRef, boolean doMute);

        public void setAudioMuteStatus(boolean doMute) {
            native_setAudioMuteStatus(this.nativeRef, doMute);
        }

        private native void native_setAudioMuteStatus(long nativeRef, boolean doMute);

        public void setModeratorPrivilege(ModeratorPrivilegeAction action, IModeratorPrivilegeCallback result) {
            native_setModeratorPrivilege(this.nativeRef, action, result);
        }

        private native void native_setModeratorPrivilege(long nativeRef, ModeratorPrivilegeAction action, IModeratorPrivilegeCallback result);

        public void stopScreenSharing(IStopScreenSharingCallback result) {
            native_stopScreenSharing(this.nativeRef, result);
        }

        private native void native_stopScreenSharing(long nativeRef, IStopScreenSharingCallback result);

        public void hangupParticipant(IHangupParticipantCallback result) {
            native_hangupParticipant(this.nativeRef, result);
        }

        private native void native_hangupParticipant(long nativeRef, IHangupParticipantCallback result);

        public boolean isVideoStatusChanged() {
            return native_isVideoStatusChanged(this.nativeRef);
        }

        private native boolean native_isVideoStatusChanged(long nativeRef);

        public void processProximitySensor(boolean showMode) {
            native_processProximitySensor(this.nativeRef, showMode);
        }

        private native void native_processProximitySensor(long nativeRef, boolean showMode);

        public void handlePermissionGranted(PermissionType permission_type) {
            native_handlePermissionGranted(this.nativeRef, permission_type);
        }

        private native void native_handlePermissionGranted(long nativeRef, PermissionType permission_type);

        public void notifyUpdate() {
            native_notifyUpdate(this.nativeRef);
        }

        private native void native_notifyUpdate(long nativeRef);

        /**
         * One of the few calls that returns an object; the NqiDetails comes straight from native
         * code.
         */
        public NqiDetails getNqiStatDetails(MediaType type, NqiDirection direction) {
            return native_getNqiStatDetails(this.nativeRef, type, direction);
        }

        private native NqiDetails native_getNqiStatDetails(long nativeRef, MediaType type, NqiDirection direction);

        public boolean hasNqiDetaildType(MediaType type) {
            return native_hasNqiDetaildType(this.nativeRef, type);
        }

        private native boolean native_hasNqiDetaildType(long nativeRef, MediaType type);

        public void updateWaitingRoomStatusForParticipant(EWaitingRoomStatus status, IUpdateWaitingRoomStatusCallback result) {
            native_updateWaitingRoomStatusForParticipant(this.nativeRef, status, result);
        }

        private native void native_updateWaitingRoomStatusForParticipant(long nativeRef, EWaitingRoomStatus status, IUpdateWaitingRoomStatusCallback result);

        public void admitFromWaitingRoom(IUpdateWaitingRoomStatusCallback result) {
            native_admitFromWaitingRoom(this.nativeRef, result);
        }

        private native void native_admitFromWaitingRoom(long nativeRef, IUpdateWaitingRoomStatusCallback result);

        public void moveToWaitingRoom(IUpdateWaitingRoomStatusCallback result) {
            native_moveToWaitingRoom(this.nativeRef, result);
        }

        private native void native_moveToWaitingRoom(long nativeRef, IUpdateWaitingRoomStatusCallback result);

        public void denyFromWaitingRoom(IUpdateWaitingRoomStatusCallback result) {
            native_denyFromWaitingRoom(this.nativeRef, result);
        }

        private native void native_denyFromWaitingRoom(long nativeRef, IUpdateWaitingRoomStatusCallback result);

        public boolean isMeetingEnableWaitingRoom() {
            return native_isMeetingEnableWaitingRoom(this.nativeRef);
        }

        private native boolean native_isMeetingEnableWaitingRoom(long nativeRef);

        public void pauseForwardStream() {
            native_pauseForwardStream(this.nativeRef);
        }

        private native void native_pauseForwardStream(long nativeRef);

        public void resumeForwardStream() {
            native_resumeForwardStream(this.nativeRef);
        }

        private native void native_resumeForwardStream(long nativeRef);

        public boolean forwardStreamPaused() {
            return native_forwardStreamPaused(this.nativeRef);
        }

        private native boolean native_forwardStreamPaused(long nativeRef);

        public void startCaptureForPreview() {
            native_startCaptureForPreview(this.nativeRef);
        }

        private native void native_startCaptureForPreview(long nativeRef);

        public void stopCaptureForPreview() {
            native_stopCaptureForPreview(this.nativeRef);
        }

        private native void native_stopCaptureForPreview(long nativeRef);

        public void setLocalPreviewType(ELocalPreviewType type) {
            native_setLocalPreviewType(this.nativeRef, type);
        }

        private native void native_setLocalPreviewType(long nativeRef, ELocalPreviewType type);

        /**
         * Frees the native object behind nativeRef. In this class it is reached only through
         * _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
