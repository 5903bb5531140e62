/*
 * Exposes an active meeting to Java as one controller object whose work is done in native code
 * reached through JNI. The abstract class declares what callers use: getters and factories for
 * per-feature sub-controllers, meeting and participant queries, mute and audio-route controls,
 * screen sharing, and several ways to leave or end the meeting. The nested CppProxy is the
 * concrete subclass. Since it is not abstract, it implements every declared method, and each one
 * forwards to a private native method, passing its stored handle first and the caller's arguments
 * unchanged. Java keeps only that handle and a flag. The native release runs at most once, either
 * explicitly or from finalize.
 */
package com.selvedex.core.rcv;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class declares no fields, so all meeting state sits behind the implementation. Callers
 * depend only on these method signatures, and CppProxy supplies native-backed bodies for them.
 */
public abstract class IActiveMeetingUiController {
    /**
     * CppProxy hands the delegate straight to native code and stores no Java reference to it.
     * Keeping the delegate reachable from Java is therefore up to the caller or the native side.
     */
    public abstract void setDelegate(IActiveMeetingDelegate delegate);
    /**
     * Separate from releasing the native handle. In CppProxy this only calls native_onDestroy and
     * leaves the destroyed flag unset, so later calls still reach native code with the same
     * handle.
     */
    public abstract void onDestroy();

    /**
     * Returns an int computed natively. Java applies no bound, so callers must not assume it
     * matches the value last passed to setMaxActiveSpeakerNumberOnControllerMode.
     */
    public abstract int getMaxActiveCount();
    public abstract boolean isPubnubAvailable();
    public abstract boolean hasWaterMark();

    /**
     * The pid-taking getters and the create variants all return whatever native code builds. Java
     * caches nothing, so whether two calls with the same pid give back the same controller
     * instance is decided natively.
     */
    public abstract IParticipantUiController getLocalParticipantUiController();
    public abstract IParticipantUiController getParticipantUiController(long pid);
    public abstract IParticipantUiController getSpeakerUiController(long pid);
    /**
     * The create variants go to different native entry points from the get variants with the same
     * argument. Switching between get and create therefore changes which native routine runs, even
     * for an identical pid.
     */
    public abstract IParticipantUiController createParticipantUiController(long pid);
    public abstract IParticipantUiController createSpeakerUiController(long pid);

    /**
     * Two participant-list controllers of the same type come from two different native calls. A
     * caller that needs the chat-scoped list must use the second getter, because the types alone
     * cannot tell the two apart.
     */
    public abstract IParticipantListUiController getParticipantListUiController();
    public abstract IParticipantListUiController getMeetingChatParticipantListUiController();

    /**
     * These getters take no arguments and hand back sub-controllers for layout, speaker lists,
     * film strip, room views, sharing and audio level. Each is a single native call with no
     * Java-side state in between.
     */
    public abstract IVideoLayoutUiController getVideoLayoutUiController();
    public abstract ISpeakerListUiController getSpeakerListUiController();
    public abstract IRoomSpeakerListUiController getRoomSpeakerListUiController();
    public abstract IRoomsHostGallerySpeakerListUiController getRoomsHostGallerySpeakerListUiController();
    public abstract IRoomsHostGalleryVideoSpeakerListUiController getRoomsHostGalleryVideoSpeakerListUiController();
    public abstract IFilmStripUiController getFilmStripUiController();
    public abstract IRoomsHostDiscussionSpeakerListUiController getRoomsHostDiscussionSpeakerListUiController();
    public abstract IRoomsHostDiscussionVideoSpeakerListUiController getRoomsHostDiscussionVideoSpeakerListUiController();
    public abstract IMeetingOperationUiController getMeetingOperationUiController();
    /**
     * Returns nothing and takes no input, so its only effect is on native state. Callers can
     * observe it only through the results of later speaker-list getters.
     */
    public abstract void useNewSpeakerListUiController();
    public abstract IAudioLevelUiController getAudioLevelUiController();
    public abstract IScreenSharingUiController getScreenSharingUiController();

    public abstract IClosedCaptionsUiController getClosedCaptionsUiController();
    public abstract ILiveTranscriptionUiController getLiveTranscriptionUiController();
    public abstract ISpeakerPinningUiController getSpeakerPinningUiController();

    public abstract IDrivingModeUiController getDrivingModeUiController();
    public abstract IRecordingUiController getRecordingUiController();
    public abstract IDialInUiController getDialInUiController();
    public abstract IActiveSharingUiController getActiveSharingUiController();
    public abstract ICallPhoneUiController getCallMeUiController();
    public abstract ICallPhoneUiController getCallOutUiController();

    public abstract ISpeakingIndicatorUiController getSpeakingIndicatorUiController();
    /**
     * Named as a factory and forwarded to its own native routine, so repeated calls may produce
     * separate controller objects. Java does not track or release them.
     */
    public abstract IActiveSpeakerUiController createActiveSpeakerUiController();
    public abstract IAssignModeratorUiController getAssignModeratorUiController();
    public abstract IInviteByPhoneUiController createInviteByPhoneUiController();

    /**
     * A boolean query that callers can consult before picking one of the leave variants declared
     * further down. Java does not enforce that order, and any leave method can be called without
     * checking it first.
     */
    public abstract boolean needAssignModeratorBeforeLeave();

    public abstract boolean isVideoMutedForParticipants();
    public abstract boolean isAudioMutedForParticipants();
    /**
     * Returns an int, while getParticipantCount returns a long. Code that compares or adds the two
     * counts should widen the int first to avoid mixing types.
     */
    public abstract int getNonPstnParticipantsCount();
    public abstract int getBreakoutRoomsNonPstnParticipantsCount();

    public abstract boolean isInMeetingChatEnabled();
    public abstract boolean isPrivateChatEnabled();
    public abstract IDeviceUiController getDeviceUiController();

    /**
     * The int is passed on without any range check. Zero, negative or very large values reach
     * native code exactly as given.
     */
    public abstract void setMaxActiveSpeakerNumberOnControllerMode(int max);

    public abstract IMeetingInfoModel getMeetingInfo();
    public abstract IParticipant getHost();

    public abstract IVbgBackgroundUiController getVbgBackgroundUiController();
    public abstract IVbgEffectsUiController getVbgEffectsUiController();
    public abstract IVbgBeautificationUiController getVbgBeautificationUiController();

    /**
     * Plain int codes 0 through 3 meant for setUiMode. That method takes any int, and CppProxy
     * forwards it without checking it against these four, so a value such as 7 reaches native code
     * unchanged.
     */
    public final static int UI_MODE_SCREEN_SHARING = 0;
    public final static int UI_MODE_GALLERY = 1;
    public final static int UI_MODE_FULL_SCREEN = 2;
    public final static int UI_MODE_NO_VIDEO = 3;

    public abstract boolean shouldShowLeaveOptions();

    /**
     * Carries the route, a reason, and both the previous and current device descriptions, so the
     * receiver can compare old against new. CppProxy forwards all four in declared order without
     * null checks.
     */
    public abstract void onAudioRouteChanged(IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oldDevice, IAudioRouteDescription currentDevice);
    public abstract IBreakoutRoomsUiController getBreakoutRoomsUiController();

    public abstract boolean isVideoCall();

    public abstract boolean isE2eeEnabled();
    public abstract String getHostName();

    public abstract EPowerModeLevel getPowerMode();

    /**
     * Start and join times come back as java.util.Date objects produced natively. Java does not
     * copy them before returning.
     */
    public abstract Date getStartTime();
    public abstract Date getJoinTime();
    public abstract String getMeetingName();
    public abstract String getFormattedMeetingId();
    /**
     * The only count here typed as long. The non-PSTN counts above are int.
     */
    public abstract long getParticipantCount();
    public abstract String getHoldScreenName();
    public abstract boolean isOnHold();
    public abstract String getOngoingNotificationMeetingName();

    /**
     * Each leave or end variant goes to its own native routine. Java neither sequences these calls
     * nor stops a second one after the first, so guarding against repeated leave or end calls is
     * the caller's job.
     */
    public abstract void leave();
    public abstract void leaveWithoutAction();
    public abstract void leaveWithAssignDefaultModerator();
    public abstract void leaveWithTelephoneDisconnected();
    public abstract void restartMeetingDueToMediaReset();
    public abstract void end();
    public abstract void preserveMeetingData();
    public abstract void destroyMeeting();

    /**
     * Setters take the wanted state as a boolean rather than toggling it. Calling
     * setAudioMute(true) twice passes true twice, so repeated calls stay consistent as far as Java
     * is concerned.
     */
    public abstract void setVideoMute(boolean mute);
    public abstract void setAudioMute(boolean mute);
    public abstract boolean isVideoMute();
    public abstract boolean isAudioMute();

    public abstract IAudioRoute audioRoute();

    public abstract String getLinkToJoin();
    public abstract String getPinCode();
    public abstract String getPhone();
    public abstract String getMeetingId();
    public abstract String getPersonalRoomName();
    public abstract String getSessionId();
    public abstract String getDebugText();
    /**
     * Unlike the other string getters, this one needs an identifier argument, which is forwarded
     * unchanged, including null.
     */
    public abstract String getMeetingNotes(String meetingDebugId);

    public abstract void enableReceiveActiveSpeakerVideo(boolean enable);

    /**
     * These waiting-room calls return nothing. Any result from admission reaches the caller only
     * through the callback passed to admit2MeetingFromWaitingRoom.
     */
    public abstract void fetchUmi();
    public abstract void resetWaitingRoomUmi();
    public abstract void admit2MeetingFromWaitingRoom(IUpdateWaitingRoomStatusCallback callback);

    /**
     * openFullScreen and closeFullScreen take a primitive long, while setFullScreenParticipant
     * takes a boxed Long. Only the last can carry null to native code.
     */
    public abstract void openFullScreen(long pid);
    public abstract void closeFullScreen(long pid);
    public abstract void setFullScreenParticipant(Long pid);
    /**
     * The settings provider object is forwarded as-is, and Java keeps no reference to it.
     */
    public abstract void setTonesSettings(ITonesSettingsProvider settings);

    public abstract String getHostId();

    public abstract ChatMessageInfo getLatestChatMessageInfo();
    public abstract IRateQualityController getRateQualityController();

    /**
     * The setter and getter share native state only. Java stores no copy of the source it set, so
     * getAudioSource reflects whatever native code reports.
     */
    public abstract void setAudioSource(EAudioSource source);
    public abstract EAudioSource getAudioSource();

    public abstract boolean getAllowDials();

    public abstract void enterNativeCallMode();
    public abstract void quitNativeCallMode();
    /**
     * The string is passed through untouched. Java performs no encryption or validation, so
     * callers must supply it already in the form native code expects.
     */
    public abstract void continueWithPassword(String passwordEncrypted);

    public abstract String getMeetingBrand();
    public abstract String getMeetingBrandName();
    /**
     * Unlike hasWaterMark, which returns directly, this delivers its result through the callback.
     * The method returns before any path is known.
     */
    public abstract void getWaterMarkPath(IUpdateWaterMarkPathCallback callback);

    public abstract boolean isVirtualBackgroundOn();
    /**
     * The screen-share calls take plain booleans or an enum plus callback. Only
     * shareScreenSetTabPage reports back, through its IActiveMeetingOperatorCallback.
     */
    public abstract void shareScreenOnControllerMode(boolean share);

    public abstract void sendShareScreenAction(boolean open);

    public abstract void shareScreenSetTabPage(EShareScreenTabPage shareScreenTabPage, IActiveMeetingOperatorCallback callback);

    /**
     * Intended for the UI_MODE_ constants above, but the parameter is a raw int with no enum type
     * to restrict it.
     */
    public abstract void setUiMode(int mode);

    /**
     * Binds one native object to one Java instance through nativeRef. Every override does nothing
     * except call its native counterpart with that handle as the first argument.
     */
    private static final class CppProxy extends IActiveMeetingUiController
    {
        /**
         * Set once in the constructor and never changed. Every native call receives this same
         * value, including calls made after the object has been destroyed.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first release attempt. Only _djinni_private_destroy
         * reads or writes it; the forwarding methods never check it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so instances cannot be created from ordinary Java code elsewhere; the handle
         * must come from outside Java.
         */
        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle up front, so a live proxy never holds zero and no native
            // method is ever called with it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Safe to call more than once or from different threads. On the first call getAndSet
         * returns false and the native release runs; on any later call it returns true and nothing
         * happens.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet reads and sets the flag in one atomic step. If an explicit call and
            // finalize race, only one of them sees false, so the native object is released once
            // rather than twice.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        private native void nativeDestroy(long _nativeRef);
        /**
         * A fallback for callers that never release explicitly. The native object is then freed
         * only when the garbage collector finalizes this proxy, at a time Java does not specify.
         */
        protected void finalize() throws java.lang.Throwable
        {
            // The native release comes before super.finalize, so it happens even if the superclass
            // finalizer throws. If it was already released, this call does nothing.
            _djinni_private_destroy();
            super.finalize();
        }
        /**
         * Goes to native_onDestroy, not nativeDestroy. The destroyed flag stays false, and the
         * handle is still released later by _djinni_private_destroy.
         */
        @Override
        public void onDestroy()
        {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setDelegate(IActiveMeetingDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IActiveMeetingDelegate delegate);


        @Override
        public IParticipantUiController getLocalParticipantUiController()
        {
            return native_getLocalParticipantUiController(this.nativeRef);
        }
        private native IParticipantUiController native_getLocalParticipantUiController(long _nativeRef);

        /**
         * The parameter is named id here and pid in the abstract declaration. The value is
         * forwarded unchanged either way.
         */
        @Override
        public IParticipantUiController getParticipantUiController(long id)
        {
            return native_getParticipantUiController(this.nativeRef, id);
        }
        private native IParticipantUiController native_getParticipantUiController(long _nativeRef, long id);

        @Override
        public IParticipantUiController getSpeakerUiController(long id)
        {
            return native_getSpeakerUiController(this.nativeRef, id);
        }
        private native IParticipantUiController native_getSpeakerUiController(long _nativeRef, long id);

        /**
         * Forwards to a native routine separate from native_getParticipantUiController. The Java
         * side does not check whether a controller already exists for this id.
         */
        @Override
        public IParticipantUiController createParticipantUiController(long id)
        {
            return native_createParticipantUiController(this.nativeRef, id);
        }
        private native IParticipantUiController native_createParticipantUiController(long _nativeRef, long id);

        @Override
        public IParticipantUiController createSpeakerUiController(long id)
        {
            return native_createSpeakerUiController(this.nativeRef, id);
        }
        private native IParticipantUiController native_createSpeakerUiController(long _nativeRef, long id);


        /**
         * Returns the native result directly. A null from native code would reach the caller
         * without any Java-side check.
         */
        @Override
        public IParticipantListUiController getParticipantListUiController()
        {
            return native_getParticipantListUiController(this.nativeRef);
        }
        private native IParticipantListUiController native_getParticipantListUiController(long _nativeRef);

        @Override
        public IParticipantListUiController getMeetingChatParticipantListUiController()
        {
            return native_getMeetingChatParticipantListUiController(this.nativeRef);
        }
        private native IParticipantListUiController native_getMeetingChatParticipantListUiController(long _nativeRef);


        @Override
        public IAudioLevelUiController getAudioLevelUiController()
        {
            return native_getAudioLevelUiController(this.nativeRef);
        }
        private native IAudioLevelUiController native_getAudioLevelUiController(long _nativeRef);

        @Override
        public IVideoLayoutUiController getVideoLayoutUiController()
        {
            return native_getVideoLayoutUiController(this.nativeRef);
        }
        private native IVideoLayoutUiController native_getVideoLayoutUiController(long _nativeRef);

        @Override
        public ISpeakerListUiController getSpeakerListUiController()
        {
            return native_getSpeakerListUiController(this.nativeRef);
        }
        private native ISpeakerListUiController native_getSpeakerListUiController(long _nativeRef);

        @Override
        public IRoomSpeakerListUiController getRoomSpeakerListUiController()
        {
            return native_getRoomSpeakerListUiController(this.nativeRef);
        }
        private native IRoomSpeakerListUiController native_getRoomSpeakerListUiController(long _nativeRef);

        @Override
        public IRoomsHostGallerySpeakerListUiController getRoomsHostGallerySpeakerListUiController()
        {
            return native_getRoomsHostGallerySpeakerListUiController(this.nativeRef);
        }
        private native IRoomsHostGallerySpeakerListUiController native_getRoomsHostGallerySpeakerListUiController(long _nativeRef);

        @Override
        public IRoomsHostGalleryVideoSpeakerListUiController getRoomsHostGalleryVideoSpeakerListUiController()
        {
            return native_getRoomsHostGalleryVideoSpeakerListUiController(this.nativeRef);
        }
        private native IRoomsHostGalleryVideoSpeakerListUiController native_getRoomsHostGalleryVideoSpeakerListUiController(long _nativeRef);

        @Override
        public IFilmStripUiController getFilmStripUiController()
        {
            return native_getFilmStripUiController(this.nativeRef);
        }
        private native IFilmStripUiController native_getFilmStripUiController(long _nativeRef);

        @Override
        public IRoomsHostDiscussionSpeakerListUiController getRoomsHostDiscussionSpeakerListUiController()
        {
            return native_getRoomsHostDiscussionSpeakerListUiController(this.nativeRef);
        }
        private native IRoomsHostDiscussionSpeakerListUiController native_getRoomsHostDiscussionSpeakerListUiController(long _nativeRef);

        @Override
        public IRoomsHostDiscussionVideoSpeakerListUiController getRoomsHostDiscussionVideoSpeakerListUiController()
        {
            return native_getRoomsHostDiscussionVideoSpeakerListUiController(this.nativeRef);
        }
        private native IRoomsHostDiscussionVideoSpeakerListUiController native_getRoomsHostDiscussionVideoSpeakerListUiController(long _nativeRef);

        @Override
        public IMeetingOperationUiController getMeetingOperationUiController()
        {
            return native_getMeetingOperationUiController(this.nativeRef);
        }
        private native IMeetingOperationUiController native_getMeetingOperationUiController(long _nativeRef);

        /**
         * Has no return value and no Java-side effect. Any change shows up only in later results
         * from the speaker-list getters, which read native state.
         */
        @Override
        public void useNewSpeakerListUiController()
        {
            native_useNewSpeakerListUiController(this.nativeRef);
        }
        private native void native_useNewSpeakerListUiController(long _nativeRef);

        @Override
        public IScreenSharingUiController getScreenSharingUiController()
        {
            return native_getScreenSharingUiController(this.nativeRef);
        }
        private native IScreenSharingUiController native_getScreenSharingUiController(long _nativeRef);

        @Override
        public IClosedCaptionsUiController getClosedCaptionsUiController()
        {
            return native_getClosedCaptionsUiController(this.nativeRef);
        }
        private native IClosedCaptionsUiController native_getClosedCaptionsUiController(long _nativeRef);

        @Override
        public ILiveTranscriptionUiController getLiveTranscriptionUiController()
        {
            return native_getLiveTranscriptionUiController(this.nativeRef);
        }
        private native ILiveTranscriptionUiController native_getLiveTranscriptionUiController(long _nativeRef);

        @Override
        public ISpeakerPinningUiController getSpeakerPinningUiController() {
            return native_getSpeakerPinningUiController(this.nativeRef);
        }

        private native ISpeakerPinningUiController native_getSpeakerPinningUiController(long _nativeRef);

        @Override
        public IDrivingModeUiController getDrivingModeUiController()
        {
            return native_getDrivingModeUiController(this.nativeRef);
        }
        private native IDrivingModeUiController native_getDrivingModeUiController(long _nativeRef);

        @Override
        public IRecordingUiController getRecordingUiController()
        {
            return native_getRecordingUiController(this.nativeRef);
        }
        private native IRecordingUiController native_getRecordingUiController(long _nativeRef);

        @Override
        public IDialInUiController getDialInUiController()
        {
            return native_getDialInUiController(this.nativeRef);
        }
        private native IDialInUiController native_getDialInUiController(long _nativeRef);

        @Override
        public IActiveSharingUiController getActiveSharingUiController()
        {
            return native_getActiveSharingUiController(this.nativeRef);
        }
        private native IActiveSharingUiController native_getActiveSharingUiController(long _nativeRef);

        @Override
        public ICallPhoneUiController getCallMeUiController()
        {
            return native_getCallMeUiController(this.nativeRef);
        }
        private native ICallPhoneUiController native_getCallMeUiController(long _nativeRef);

        @Override
        public ICallPhoneUiController getCallOutUiController()
        {
            return native_getCallOutUiController(this.nativeRef);
        }
        private native ICallPhoneUiController native_getCallOutUiController(long _nativeRef);

        @Override
        public ISpeakingIndicatorUiController getSpeakingIndicatorUiController()
        {
            return native_getSpeakingIndicatorUiController(this.nativeRef);
        }
        private native ISpeakingIndicatorUiController native_getSpeakingIndicatorUiController(long _nativeRef);

        /**
         * Every call reaches native_createActiveSpeakerUiController. Java does not remember
         * earlier results, so holding on to a created controller is the caller's responsibility.
         */
        @Override
        public IActiveSpeakerUiController createActiveSpeakerUiController()
        {
            return native_createActiveSpeakerUiController(this.nativeRef);
        }
        private native IActiveSpeakerUiController native_createActiveSpeakerUiController(long _nativeRef);

        @Override
        public IAssignModeratorUiController getAssignModeratorUiController()
        {
            return native_getAssignModeratorUiController(this.nativeRef);
        }
        private native IAssignModeratorUiController native_getAssignModeratorUiController(long _nativeRef);

        @Override
        public IInviteByPhoneUiController createInviteByPhoneUiController()
        {
            return native_createInviteByPhoneUiController(this.nativeRef);
        }
        private native IInviteByPhoneUiController native_createInviteByPhoneUiController(long _nativeRef);

        /**
         * The boolean comes directly from native state at the time of the call. Callers who check
         * it and then leave must not assume it stayed the same in between.
         */
        @Override
        public boolean needAssignModeratorBeforeLeave()
        {
            return native_needAssignModeratorBeforeLeave(this.nativeRef);
        }
        private native boolean native_needAssignModeratorBeforeLeave(long _nativeRef);

        /**
         * The Date is returned as native code produced it, without a defensive copy in Java.
         */
        @Override
        public java.util.Date getStartTime()
        {
            return native_getStartTime(this.nativeRef);
        }
        private native java.util.Date native_getStartTime(long _nativeRef);

        @Override
        public java.util.Date getJoinTime()
        {
            return native_getJoinTime(this.nativeRef);
        }
        private native java.util.Date native_getJoinTime(long _nativeRef);

        @Override
        public String getMeetingName()
        {
            return native_getMeetingName(this.nativeRef);
        }
        private native String native_getMeetingName(long _nativeRef);

        @Override
        public String getFormattedMeetingId()
        {
            return native_getFormattedMeetingId(this.nativeRef);
        }
        private native String native_getFormattedMeetingId(long _nativeRef);

        /**
         * The native method returns a long, which is passed straight through with no narrowing.
         */
        @Override
        public long getParticipantCount()
        {
            return native_getParticipantCount(this.nativeRef);
        }
        private native long native_getParticipantCount(long _nativeRef);

        @Override
        public String getHoldScreenName()
        {
            return native_getHoldScreenName(this.nativeRef);
        }
        private native String native_getHoldScreenName(long _nativeRef);

        @Override
        public boolean isOnHold()
        {
            return native_isOnHold(this.nativeRef);
        }
        private native boolean native_isOnHold(long _nativeRef);

        @Override
        public String getOngoingNotificationMeetingName()
        {
            return native_getOngoingNotificationMeetingName(this.nativeRef);
        }
        private native String native_getOngoingNotificationMeetingName(long _nativeRef);

        /**
         * No Java-side guard against calling leave after end, or calling it twice. Every call goes
         * through to native_leave.
         */
        @Override
        public void leave()
        {
            native_leave(this.nativeRef);
        }
        private native void native_leave(long _nativeRef);

        @Override
        public void leaveWithoutAction()
        {
            native_leaveWithoutAction(this.nativeRef);
        }
        private native void native_leaveWithoutAction(long _nativeRef);

        @Override
        public void leaveWithAssignDefaultModerator()
        {
            native_leaveWithAssignDefaultModerator(this.nativeRef);
        }
        private native void native_leaveWithAssignDefaultModerator(long _nativeRef);

        @Override
        public void leaveWithTelephoneDisconnected()
        {
            native_leaveWithTelephoneDisconnected(this.nativeRef);
        }
        private native void native_leaveWithTelephoneDisconnected(long _nativeRef);

        /**
         * Forwards to native code like the leave methods. The Java proxy and its handle stay the
         * same across the call, so existing references to this controller remain in use.
         */
        @Override
        public void restartMeetingDueToMediaReset()
        {
            native_restartMeetingDueToMediaReset(this.nativeRef);
        }
        private native void native_restartMeetingDueToMediaReset(long _nativeRef);

        @Override
        public void end()
        {
            native_end(this.nativeRef);
        }
        private native void native_end(long _nativeRef);

        @Override
        public void preserveMeetingData()
        {
            native_preserveMeetingData(this.nativeRef);
        }
        private native void native_preserveMeetingData(long _nativeRef);

        /**
         * Does not touch the destroyed flag or free the handle. That release happens only through
         * _djinni_private_destroy, so this proxy can still make native calls afterward.
         */
        @Override
        public void destroyMeeting()
        {
            native_destroyMeeting(this.nativeRef);
        }
        private native void native_destroyMeeting(long _nativeRef);

        @Override
        public boolean isVideoMute()
        {
            return native_isVideoMute(this.nativeRef);
        }
        private native boolean native_isVideoMute(long _nativeRef);

        @Override
        public boolean isAudioMute()
        {
            return native_isAudioMute(this.nativeRef);
        }
        private native boolean native_isAudioMute(long _nativeRef);

        /**
         * The boolean is passed through as given, and Java stores no copy. isVideoMute reads its
         * answer back from native code.
         */
        @Override
        public void setVideoMute(boolean mute)
        {
            native_setVideoMute(this.nativeRef, mute);
        }
        private native void native_setVideoMute(long _nativeRef, boolean mute);

        @Override
        public void setAudioMute(boolean mute)
        {
            native_setAudioMute(this.nativeRef, mute);
        }
        private native void native_setAudioMute(long _nativeRef, boolean mute);

        /**
         * Returns the native route object without caching it. Each call makes a new native
         * request.
         */
        @Override
        public IAudioRoute audioRoute()
        {
            return native_audioRoute(this.nativeRef);
        }
        private native IAudioRoute native_audioRoute(long _nativeRef);

        @Override
        public String getLinkToJoin()
        {
            return native_getLinkToJoin(this.nativeRef);
        }
        private native String native_getLinkToJoin(long _nativeRef);

        @Override
        public String getPinCode()
        {
            return native_getPinCode(this.nativeRef);
        }
        private native String native_getPinCode(long _nativeRef);

        @Override
        public String getPhone()
        {
            return native_getPhone(this.nativeRef);
        }
        private native String native_getPhone(long _nativeRef);

        @Override
        public String getMeetingId()
        {
            return native_getMeetingId(this.nativeRef);
        }
        private native String native_getMeetingId(long _nativeRef);

        @Override
        public String getPersonalRoomName()
        {
            return native_getPersonalRoomName(this.nativeRef);
        }
        private native String native_getPersonalRoomName(long _nativeRef);

        @Override
        public String getSessionId()
        {
            return native_getSessionId(this.nativeRef);
        }
        private native String native_getSessionId(long _nativeRef);

        @Override
        public String getDebugText()
        {
            return native_getDebugText(this.nativeRef);
        }
        private native String native_getDebugText(long _nativeRef);

        /**
         * The meetingDebugId argument is forwarded without checks, so null or empty strings reach
         * native code as they are.
         */
        @Override
        public String getMeetingNotes(String meetingDebugId)
        {
            return native_getMeetingNotes(this.nativeRef, meetingDebugId);
        }
        private native String native_getMeetingNotes(long _nativeRef, String meetingDebugId);

        @Override
        public void enableReceiveActiveSpeakerVideo(boolean enable)
        {
            native_enableReceiveActiveSpeakerVideo(this.nativeRef, enable);
        }
        private native void native_enableReceiveActiveSpeakerVideo(long _nativeRef, boolean enable);

        @Override
        public void resetWaitingRoomUmi()
        {
            native_resetWaitingRoomUmi(this.nativeRef);
        }
        private native void native_resetWaitingRoomUmi(long _nativeRef);

        /**
         * Returns immediately after forwarding. The outcome arrives through the callback, which
         * Java does not hold after the call.
         */
        @Override
        public void admit2MeetingFromWaitingRoom(IUpdateWaitingRoomStatusCallback callback)
        {
            native_admit2MeetingFromWaitingRoom(this.nativeRef, callback);
        }
        private native void native_admit2MeetingFromWaitingRoom(long _nativeRef, IUpdateWaitingRoomStatusCallback callback);

        /**
         * The id is a primitive long, so null cannot be passed. closeFullScreen below follows the
         * same convention.
         */
        @Override
        public void openFullScreen(long id)
        {
            native_openFullScreen(this.nativeRef, id);
        }
        private native void native_openFullScreen(long _nativeRef, long id);

        @Override
        public void closeFullScreen(long id)
        {
            native_closeFullScreen(this.nativeRef, id);
        }
        private native void native_closeFullScreen(long _nativeRef, long id);

        /**
         * Passes the provider object to native code, which receives the caller's instance itself.
         */
        @Override
        public void setTonesSettings(ITonesSettingsProvider settings)
        {
            native_setTonesSettings(this.nativeRef, settings);
        }
        private native void native_setTonesSettings(long _nativeRef, ITonesSettingsProvider settings);

        @Override
        public void fetchUmi()
        {
            native_fetchUmi(this.nativeRef);
        }
        private native void native_fetchUmi(long _nativeRef);

        @Override
        public String getHostId()
        {
            return native_getHostId(this.nativeRef);
        }
        private native String native_getHostId(long _nativeRef);

        @Override
        public ChatMessageInfo getLatestChatMessageInfo()
        {
            return native_getLatestChatMessageInfo(this.nativeRef);
        }
        private native ChatMessageInfo native_getLatestChatMessageInfo(long _nativeRef);

        @Override
        public IRateQualityController getRateQualityController()
        {
            return native_getRateQualityController(this.nativeRef);
        }
        private native IRateQualityController native_getRateQualityController(long _nativeRef);

        /**
         * The enum constant is handed over as an object. Passing null is not blocked on the Java
         * side.
         */
        @Override
        public void setAudioSource(EAudioSource source)
        {
            native_setAudioSource(this.nativeRef, source);
        }
        private native void native_setAudioSource(long _nativeRef, EAudioSource source);

        @Override
        public EAudioSource getAudioSource()
        {
            return native_getAudioSource(this.nativeRef);
        }
        private native EAudioSource native_getAudioSource(long _nativeRef);

        @Override
        public boolean getAllowDials()
        {
            return native_getAllowDials(this.nativeRef);
        }
        private native boolean native_getAllowDials(long _nativeRef);

        @Override
        public void enterNativeCallMode()
        {
            native_enterNativeCallMode(this.nativeRef);
        }
        private native void native_enterNativeCallMode(long _nativeRef);

        @Override
        public void quitNativeCallMode()
        {
            native_quitNativeCallMode(this.nativeRef);
        }
        private native void native_quitNativeCallMode(long _nativeRef);

        /**
         * The string goes to native code untouched. Java does no encryption, trimming or
         * empty-string check.
         */
        @Override
        public void continueWithPassword(String passwordEncrypted)
        {
            native_continueWithPassword(this.nativeRef, passwordEncrypted);
        }
        private native void native_continueWithPassword(long _nativeRef, String passwordEncrypted);

        @Override
        public String getMeetingBrand()
        {
            return native_getMeetingBrand(this.nativeRef);
        }
        private native String native_getMeetingBrand(long _nativeRef);

        @Override
        public String getMeetingBrandName()
        {
            return native_getMeetingBrandName(this.nativeRef);
        }
        private native String native_getMeetingBrandName(long _nativeRef);

        /**
         * Returns nothing. The watermark path reaches the caller only through the callback
         * argument, forwarded together with the handle.
         */
        @Override
        public void getWaterMarkPath(IUpdateWaterMarkPathCallback callback)
        {
            native_getWaterMarkPath(this.nativeRef, callback);
        }
        private native void native_getWaterMarkPath(long _nativeRef, IUpdateWaterMarkPathCallback callback);

        @Override
        public boolean isVirtualBackgroundOn() {
            return native_isVirtualBackgroundOn(this.nativeRef);
        }
        private native boolean native_isVirtualBackgroundOn(long _nativeRef);

        @Override
        public void shareScreenOnControllerMode(boolean share) {
            native_shareScreenOnControllerMode(this.nativeRef, share);
        }
        private native void native_shareScreenOnControllerMode(long _nativeRef, boolean share);

        @Override
        public void sendShareScreenAction(boolean open) {
            native_sendShareScreenAction(this.nativeRef, open);
        }
        private native void native_sendShareScreenAction(long _nativeRef, boolean open);

        /**
         * Both the tab-page enum and the callback are forwarded as given. The result of the
         * operation comes back through the callback rather than a return value.
         */
        @Override
        public void shareScreenSetTabPage(EShareScreenTabPage shareScreenTabPage, IActiveMeetingOperatorCallback callback) {
            native_shareScreenSetTabPage(this.nativeRef, shareScreenTabPage, callback);
        }
        private native void native_shareScreenSetTabPage(long _nativeRef, EShareScreenTabPage shareScreenTabPage, IActiveMeetingOperatorCallback callback);

        /**
         * No clamp or validation in Java. A call with 0 or −1 reaches native code exactly as
         * written.
         */
        @Override
        public void setMaxActiveSpeakerNumberOnControllerMode(int max) {
            native_setMaxActiveSpeakerNumberOnControllerMode(this.nativeRef, max);
        }
        private native void native_setMaxActiveSpeakerNumberOnControllerMode(long _nativeRef, int max);

        @Override
        public int getMaxActiveCount() {
            return native_getMaxActiveCount(this.nativeRef);
        }
        private native int native_getMaxActiveCount(long _nativeRef);

        /**
         * Does not check mode against UI_MODE_SCREEN_SHARING through UI_MODE_NO_VIDEO. For
         * example, setUiMode(4) is forwarded as 4.
         */
        @Override
        public void setUiMode(int mode) {
            native_setUiMode(this.nativeRef, mode);
        }
        private native void native_setUiMode(long _nativeRef, int mode);

        /**
         * Takes a boxed Long, so the native side receives either a null reference or a Long
         * object, unlike the primitive id used by openFullScreen.
         */
        @Override
        public void setFullScreenParticipant(Long pid) {
            native_setFullScreenParticipant(this.nativeRef, pid);
        }
        private native void native_setFullScreenParticipant(long _nativeRef, Long pid);

        @Override
        public boolean isAudioMutedForParticipants() {
            return native_isAudioMutedForParticipants(this.nativeRef);
        }
        private native boolean native_isAudioMutedForParticipants(long _nativeRef);

        @Override
        public boolean isVideoMutedForParticipants() {
            return native_isVideoMutedForParticipants(this.nativeRef);
        }
        private native boolean native_isVideoMutedForParticipants(long _nativeRef);

        @Override
        public boolean shouldShowLeaveOptions() {
            return native_shouldShowLeaveOptions(this.nativeRef);
        }
        private native boolean native_shouldShowLeaveOptions(long _nativeRef);

        /**
         * The native call returns an int directly, with no widening to match getParticipantCount's
         * long.
         */
        @Override
        public int getNonPstnParticipantsCount() {
            return native_getNonPstnParticipantsCount(this.nativeRef);
        }
        private native int native_getNonPstnParticipantsCount(long _nativeRef);

        @Override
        public int getBreakoutRoomsNonPstnParticipantsCount() {
            return native_getBreakoutRoomsNonPstnParticipantsCount(this.nativeRef);
        }
        private native int native_getBreakoutRoomsNonPstnParticipantsCount(long _nativeRef);

        @Override
        public boolean isInMeetingChatEnabled() {
            return native_isInMeetingChatEnabled(this.nativeRef);
        }
        private native boolean native_isInMeetingChatEnabled(long _nativeRef);

        @Override
        public boolean isPrivateChatEnabled() {
            return native_isPrivateChatEnabled(this.nativeRef);
        }
        private native boolean native_isPrivateChatEnabled(long _nativeRef);

        @Override
        public IDeviceUiController getDeviceUiController() {
            return native_getDeviceUiController(this.nativeRef);
        }
        private native IDeviceUiController native_getDeviceUiController(long _nativeRef);

        /**
         * A direct boolean query, in contrast with getWaterMarkPath, which answers asynchronously
         * through a callback.
         */
        @Override
        public boolean hasWaterMark() {
            return native_hasWaterMark(this.nativeRef);
        }
        private native boolean native_hasWaterMark(long _nativeRef);

        @Override
        public boolean isPubnubAvailable()
        {
            return native_isPubnubAvailable(this.nativeRef);
        }
        private native boolean native_isPubnubAvailable(long _nativeRef);

        /**
         * Returns the native model object with no Java caching. Repeated calls each make a new
         * native request.
         */
        @Override
        public IMeetingInfoModel getMeetingInfo() {
            return native_getMeetingInfo(this.nativeRef);
        }
        private native IMeetingInfoModel native_getMeetingInfo(long _nativeRef);

        @Override
        public IParticipant getHost() {
            return native_getHost(this.nativeRef);
        }
        private native IParticipant native_getHost(long _nativeRef);

        @Override
        public IVbgBackgroundUiController getVbgBackgroundUiController() {
            return native_getVbgBackgroundUiController(this.nativeRef);
        }
        private native IVbgBackgroundUiController native_getVbgBackgroundUiController(long _nativeRef);

        @Override
        public IVbgEffectsUiController getVbgEffectsUiController() {
            return native_getVbgEffectsUiController(this.nativeRef);
        }
        private native IVbgEffectsUiController native_getVbgEffectsUiController(long _nativeRef);

        @Override
        public IVbgBeautificationUiController getVbgBeautificationUiController() {
            return native_getVbgBeautificationUiController(this.nativeRef);
        }
        private native IVbgBeautificationUiController native_getVbgBeautificationUiController(long _nativeRef);

        /**
         * All four arguments go to native code in declared order. Java applies no null checks to
         * the route or to either device description.
         */
        @Override
        public void onAudioRouteChanged(IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oldDevice, IAudioRouteDescription currentDevice) {
            native_onAudioRouteChanged(this.nativeRef, audioRoute, reason, oldDevice, currentDevice);
        }
        private native void native_onAudioRouteChanged(long _nativeRef, IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oldDevice, IAudioRouteDescription currentDevice);

        @Override
        public IBreakoutRoomsUiController getBreakoutRoomsUiController() {
            return native_getBreakoutRoomsUiController(this.nativeRef);
        }
        private native IBreakoutRoomsUiController native_getBreakoutRoomsUiController(long _nativeRef);

        @Override
        public boolean isVideoCall() {
            return native_isVideoCall(this.nativeRef);
        }
        private native boolean native_isVideoCall(long _nativeRef);

        @Override
        public boolean isE2eeEnabled() {
            return native_isE2eeEnabled(this.nativeRef);
        }
        private native boolean native_isE2eeEnabled(long _nativeRef);

        @Override
        public String getHostName() {
            return native_getHostName(this.nativeRef);
        }
        private native String native_getHostName(long _nativeRef);

        /**
         * Returns the enum value produced natively, passed straight to the caller like every other
         * getter in this proxy.
         */
        @Override
        public EPowerModeLevel getPowerMode() {
            return native_getPowerMode(this.nativeRef);
        }
        private native EPowerModeLevel native_getPowerMode(long _nativeRef);
    }
}
