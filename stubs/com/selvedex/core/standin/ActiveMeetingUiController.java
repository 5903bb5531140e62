/* Stand-in for the native core (see StandIn): the meeting the room is in: its id, its info from the calendar, mutes, leave and end; its holds, participants, waiting room, operations, breakout room and shares (the run's events). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

/**
 * Plays one meeting for the app: the room's own participant, plus lists of the others and of those
 * in the waiting room, with each change posted through StandIn.post to every delegate and bubble
 * delegate. A join can start under a hold read from StandIn's meetingHolds (host, waiting room or
 * password). release or a matching continueWithPassword ends that hold, and deny turns a
 * waiting-room hold into a denial. join, speaks and leave by name change the participant lists.
 * Leaving, ending or destroying clears StandIn's active meeting if it is this one, reports
 * statistics, stops recording and tells each delegate the meeting ended. Many getters return null,
 * false or zero, or do nothing. The gallery, video gallery and speaking indicator controllers are
 * made on first request.
 */
final class ActiveMeetingUiController extends com.selvedex.core.rcv.IActiveMeetingUiController {
    private final StandIn state = StandIn.get();
    final String meetingId;
    final String meetingName;
    final Date startTime = new Date();
    final ParticipantUiController local;
    /** Every part of the app that asked for this meeting's controller sets its own delegate; each hears the meeting. */
    private final ArrayList<IActiveMeetingDelegate> delegates = new ArrayList<>();
    final ParticipantListUiController participants = new ParticipantListUiController(this);
    final RecordingUiController recording = new RecordingUiController();
    boolean onHold;
    String password;
    private EAudioSource audioSource;
    String camera; // the camera the room sends to the meeting
    private final IDeviceUiController devices = new IDeviceUiController() {
        @Override public boolean isAudioPlaying() { return false; }
        @Override public void setMicrophoneMute(boolean isMute) {  }
        /** The meeting's video comes from this camera; the caller hears it switched. */
        @Override public void switchCamera(String cameraId, ISwitchCameraCallback callback) { camera = cameraId; if (callback != null) StandIn.post(() -> callback.onSwitchCamera(cameraId, MeetingError.OK)); }
        @Override public void switchPlayoutDevice(String deviceId, ISwitchPlayoutDeviceCallback callback) {  }
        @Override public void switchRecordingDevice(String deviceId, ISwitchRecordingDeviceCallback callback) {  }
    };

    ActiveMeetingUiController(String meetingId, String meetingName) {
        this.meetingId = meetingId;
        this.meetingName = meetingName;
        this.local = new ParticipantUiController(this, new Participant(state.userId, state.displayName, true));
    }

    void notifyUpdate() {
        participants.changed();
        // the waiting room's count, when it changed, reaches the bubbles with the name of the last one waiting
        int n = waiting.size();
        String last = n == 0 ? "" : waiting.get(n - 1).participant.name;
        if (n != waitingReported) for (IInMeetingBubbleDelegate d : new ArrayList<>(bubbles)) StandIn.post(() -> d.onWaitingRoomBubble(n, last));
        waitingReported = n;
        for (IActiveMeetingDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onUpdate(this));
    }

    /** Leaving or ending clears the room's meeting, and its canceled banner with it; the delegate hears it ended. */
    private void finish(boolean ended) {
        if (state.activeMeeting == this) state.activeMeeting = null;
        if (state.events.stream().anyMatch(e -> e.getName() == RcvEventName.CURRENT_MEETING_CANCELED && e.getMeetingId().equals(meetingId))) RoomsEventUiController.post(RcvEventName.CURRENT_MEETING_CANCELED, "", true);
        StatisticalDataManager.report();
        recording.setRecordingStatus(false);
        for (IActiveMeetingDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> {
            d.onMeetingStatusChange(ActiveMeetingStatus.ENDED);
            d.onMeetingEnded(MeetingError.OK, this);
        });
    }

    @Override public void setDelegate(IActiveMeetingDelegate delegate) { if (delegate == null) delegates.clear(); else if (!delegates.contains(delegate)) delegates.add(delegate); }
    @Override public void onDestroy() {  }
    @Override public int getMaxActiveCount() { return 0; }
    @Override public boolean isPubnubAvailable() { return false; }
    @Override public boolean hasWaterMark() { return false; }
    @Override public IParticipantUiController getLocalParticipantUiController() { return local; }
    @Override public IParticipantUiController getParticipantUiController(long pid) { return participant(pid); }
    @Override public IParticipantUiController getSpeakerUiController(long pid) { return null; }
    @Override public IParticipantUiController createParticipantUiController(long pid) { return getParticipantUiController(pid); }
    @Override public IParticipantUiController createSpeakerUiController(long pid) { return null; }
    @Override public IParticipantListUiController getParticipantListUiController() { return participants; }
    @Override public IParticipantListUiController getMeetingChatParticipantListUiController() { return null; }
    @Override public IVideoLayoutUiController getVideoLayoutUiController() { return null; }
    @Override public ISpeakerListUiController getSpeakerListUiController() { return null; }
    @Override public IRoomSpeakerListUiController getRoomSpeakerListUiController() { return null; }
    @Override public IFilmStripUiController getFilmStripUiController() { return null; }
    @Override public IRoomsHostDiscussionSpeakerListUiController getRoomsHostDiscussionSpeakerListUiController() { return null; }
    @Override public IRoomsHostDiscussionVideoSpeakerListUiController getRoomsHostDiscussionVideoSpeakerListUiController() { return null; }
    @Override public IMeetingOperationUiController getMeetingOperationUiController() { return operations; }
    @Override public void useNewSpeakerListUiController() {  }
    @Override public IAudioLevelUiController getAudioLevelUiController() { return null; }
    @Override public IScreenSharingUiController getScreenSharingUiController() { return sharing; }
    @Override public IClosedCaptionsUiController getClosedCaptionsUiController() { return null; }
    @Override public ILiveTranscriptionUiController getLiveTranscriptionUiController() { return null; }
    @Override public ISpeakerPinningUiController getSpeakerPinningUiController() { return null; }
    @Override public IDrivingModeUiController getDrivingModeUiController() { return null; }
    @Override public IRecordingUiController getRecordingUiController() { return recording; }
    @Override public IDialInUiController getDialInUiController() { return null; }
    @Override public IActiveSharingUiController getActiveSharingUiController() { return null; }
    @Override public ICallPhoneUiController getCallMeUiController() { return null; }
    @Override public ICallPhoneUiController getCallOutUiController() { return null; }
    @Override public IAssignModeratorUiController getAssignModeratorUiController() { return assignModerator; }
    @Override public IInviteByPhoneUiController createInviteByPhoneUiController() { return new InviteByPhoneUiController(this); }
    @Override public boolean needAssignModeratorBeforeLeave() { return local.participant.isHost() && !assignModerator.candidates().isEmpty() && others.stream().noneMatch(p -> p.participant.moderator); }
    @Override public boolean isVideoMutedForParticipants() { return false; }
    @Override public boolean isAudioMutedForParticipants() { return false; }
    @Override public int getNonPstnParticipantsCount() { return 1 + (int) others.stream().filter(p -> !p.participant.pstn).count(); }
    @Override public int getBreakoutRoomsNonPstnParticipantsCount() { return 0; }
    @Override public boolean isInMeetingChatEnabled() { return false; }
    @Override public boolean isPrivateChatEnabled() { return false; }
    @Override public IDeviceUiController getDeviceUiController() { return devices; }
    @Override public void setMaxActiveSpeakerNumberOnControllerMode(int max) {  }
    /** The title and display style of the calendar event that is this meeting; a meeting on no calendar has an info without a title. */
    @Override public IMeetingInfoModel getMeetingInfo() {
        JoinNowViewModel.Event event = (JoinNowViewModel.Event) state.calendar.stream().filter(e -> ((JoinNowViewModel.Event) e).target.equals(meetingId)).findFirst().orElse(null);
        return new IMeetingInfoModel() {
            @Override public String getTitle() { return event == null ? "" : event.getTitle(); }
            @Override public int getMeetingDisplayStyle() { return (event == null ? EMeetingDisplayStyle.MEETING_DISPLAY_DETAIL : event.meetingDisplayStyle()).ordinal(); }
        };
    }
    @Override public IParticipant getHost() { return null; }
    @Override public IVbgBackgroundUiController getVbgBackgroundUiController() { return null; }
    @Override public IVbgEffectsUiController getVbgEffectsUiController() { return null; }
    @Override public IVbgBeautificationUiController getVbgBeautificationUiController() { return null; }
    @Override public boolean shouldShowLeaveOptions() { return false; }
    @Override public void onAudioRouteChanged(IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oldDevice, IAudioRouteDescription currentDevice) {  }
    @Override public IBreakoutRoomsUiController getBreakoutRoomsUiController() { return breakout; }
    @Override public boolean isVideoCall() { return false; }
    @Override public boolean isE2eeEnabled() { return false; }
    @Override public String getHostName() { return state.displayName; }
    @Override public EPowerModeLevel getPowerMode() { return null; }
    @Override public Date getStartTime() { return startTime; }
    @Override public Date getJoinTime() { return startTime; }
    @Override public String getMeetingName() { return meetingName; }
    @Override public String getFormattedMeetingId() { return meetingId.replaceAll("(\\d{3})(?=\\d)", "$1-"); }
    @Override public long getParticipantCount() { return 1 + others.size(); }
    @Override public String getHoldScreenName() { return null; }
    @Override public boolean isOnHold() { return onHold; }
    @Override public String getOngoingNotificationMeetingName() { return meetingName; }
    @Override public void leave() { finish(false); }
    @Override public void leaveWithoutAction() { finish(false); }
    @Override public void leaveWithAssignDefaultModerator() { finish(false); }
    @Override public void leaveWithTelephoneDisconnected() { finish(false); }
    @Override public void restartMeetingDueToMediaReset() {  }
    @Override public void end() { finish(true); }
    @Override public void preserveMeetingData() {  }
    @Override public void destroyMeeting() { finish(true); }
    @Override public void setVideoMute(boolean mute) { local.setVideoMuteStatus(mute); }
    @Override public void setAudioMute(boolean mute) { local.setAudioMuteStatus(mute); }
    @Override public boolean isVideoMute() { return state.videoMute; }
    @Override public boolean isAudioMute() { return state.audioMute; }
    @Override public IAudioRoute audioRoute() { return null; }
    @Override public String getLinkToJoin() { String a = EnvSettingUiController.linkAddress(state.currentEnv); return a.isEmpty() ? "" : a + "/" + meetingId; }
    @Override public String getPinCode() { return null; }
    @Override public String getPhone() { return null; }
    @Override public String getMeetingId() { return meetingId; }
    @Override public String getPersonalRoomName() { return null; }
    @Override public String getSessionId() { return null; }
    @Override public String getDebugText() { return null; }
    @Override public String getMeetingNotes(String meetingDebugId) { return null; }
    @Override public void enableReceiveActiveSpeakerVideo(boolean enable) {  }
    @Override public void fetchUmi() {  }
    @Override public void resetWaitingRoomUmi() {  }
    @Override public void admit2MeetingFromWaitingRoom(IUpdateWaitingRoomStatusCallback callback) { boolean any = !waiting.isEmpty(); others.addAll(waiting); waiting.clear(); if (any) notifyUpdate(); StandIn.post(() -> callback.onWaitingRoomStatusUpdated(any ? EUpdateWaitingRoomStatusErrorType.NON_ERROR : EUpdateWaitingRoomStatusErrorType.ADMIT_FAIL)); }
    @Override public void openFullScreen(long pid) {  }
    @Override public void closeFullScreen(long pid) {  }
    @Override public void setFullScreenParticipant(Long pid) {  }
    @Override public void setTonesSettings(ITonesSettingsProvider settings) {  }
    @Override public String getHostId() { return local.participant.getId(); }
    @Override public ChatMessageInfo getLatestChatMessageInfo() { return null; }
    @Override public IRateQualityController getRateQualityController() { return null; }
    @Override public void setAudioSource(EAudioSource source) { audioSource = source; }
    @Override public EAudioSource getAudioSource() { return audioSource; }
    @Override public boolean getAllowDials() { return local.participant.isModerator(); }
    @Override public void enterNativeCallMode() {  }
    @Override public void quitNativeCallMode() {  }
    @Override public void continueWithPassword(String passwordEncrypted) { password = passwordEncrypted; if (hold == MeetingErrorType.NEED_PASSWORD && holdAsked().equals("password:" + passwordEncrypted)) release(hold); else if (hold == MeetingErrorType.NEED_PASSWORD) for (IActiveMeetingDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onMeetingRequirePassword(true, true)); }
    @Override public String getMeetingBrand() { return CoreShadows.Profile.getBrandId(); } // the account's brand
    @Override public String getMeetingBrandName() { return null; }
    @Override public void getWaterMarkPath(IUpdateWaterMarkPathCallback callback) {  }
    @Override public boolean isVirtualBackgroundOn() { return false; }
    @Override public void shareScreenOnControllerMode(boolean share) {  }
    @Override public void sendShareScreenAction(boolean open) {  }
    @Override public void shareScreenSetTabPage(EShareScreenTabPage shareScreenTabPage, IActiveMeetingOperatorCallback callback) { state.shareTabPage = shareScreenTabPage; if (callback != null) StandIn.post(() -> callback.onAction(true)); }
    @Override public void setUiMode(int mode) {  }

    // The host's gallery, active speaker and speaking indicator, read from this meeting's participants (HostGallerySpeakers).
    private RoomsHostGallerySpeakerListUiController gallery;
    private RoomsHostGalleryVideoSpeakerListUiController videoGallery;
    private SpeakingIndicatorUiController speaking;
    @Override public IRoomsHostGallerySpeakerListUiController getRoomsHostGallerySpeakerListUiController() { if (gallery == null) gallery = new RoomsHostGallerySpeakerListUiController(this); return gallery; }
    @Override public IRoomsHostGalleryVideoSpeakerListUiController getRoomsHostGalleryVideoSpeakerListUiController() { if (videoGallery == null) videoGallery = new RoomsHostGalleryVideoSpeakerListUiController(this); return videoGallery; }
    @Override public ISpeakingIndicatorUiController getSpeakingIndicatorUiController() { if (speaking == null) speaking = new SpeakingIndicatorUiController(this); return speaking; }
    @Override public IActiveSpeakerUiController createActiveSpeakerUiController() { return new ActiveSpeakerUiController(this); }

    // ---- The meeting as the run makes it (holds, participants, waiting room, operations, breakout, share).
    MeetingErrorType hold;
    IJoinMeetingCallback joinCallback; // the join's callback, answered again when the hold ends in a denial
    XMeetingInfo joinInfo;
    final ArrayList<ParticipantUiController> others = new ArrayList<>();
    final ArrayList<ParticipantUiController> waiting = new ArrayList<>();
    boolean waitingRoomEnabled;
    private int waitingReported; // the waiting count the bubbles last heard
    final ArrayList<IInMeetingBubbleDelegate> bubbles = new ArrayList<>();
    long endsAt; // when a scheduled meeting ends (uptime ms), once the run says it is ending
    final android.os.Handler ending = new android.os.Handler(android.os.Looper.getMainLooper()); // runs its end
    private long nextPid = 1L << 32;
    private long speeches; // how many times someone spoke (orders the speakers by recent speech)
    final MeetingOperationUiController operations = new MeetingOperationUiController(this);
    final AssignModeratorUiController assignModerator = new AssignModeratorUiController(this);
    final BreakoutRoomsUiController breakout = new BreakoutRoomsUiController(this);
    final ScreenSharingUiController sharing = new ScreenSharingUiController(this);

    private String holdAsked() { return state.meetingHolds.getOrDefault(meetingId, ""); }

    /** The join's answer: the hold the run put on this meeting (a password given with the join passes it), else none. */
    MeetingErrorType holdOnJoin(String givenPassword) {
        String h = holdAsked();
        if (h.equals("host")) { hold = MeetingErrorType.TAP_WAITING_HOST_CONFERENCE; local.participant.host = false; } // the meeting is someone else's
        else if (h.equals("waiting-room")) hold = MeetingErrorType.WAITING_ROOM;
        else if (h.startsWith("password:") && !h.equals("password:" + givenPassword)) hold = MeetingErrorType.NEED_PASSWORD;
        return hold;
    }

    /** The hold ends (the host came, the room was admitted, the password was right): the room is in the meeting. */
    boolean release(MeetingErrorType from) {
        if (hold == null || hold != from) return false;
        hold = null;
        for (IActiveMeetingDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onMeetingStatusChange(ActiveMeetingStatus.IN_MEETING));
        return true;
    }

    /** The moderator denies the room held in the waiting room: the join's callback hears it. */
    boolean deny() {
        IJoinMeetingCallback c = joinCallback;
        if (hold != MeetingErrorType.WAITING_ROOM || c == null) return false;
        hold = MeetingErrorType.DENIED_FROM_WAITING_ROOM;
        XMeetingInfo info = joinInfo;
        StandIn.post(() -> c.onJoinMeeting(info, new MeetingError(MeetingErrorType.DENIED_FROM_WAITING_ROOM)));
        return true;
    }

    ParticipantUiController participant(long pid) {
        if (pid == local.participant.pid) return local;
        for (ParticipantUiController p : others) if (p.participant.pid == pid) return p;
        for (ParticipantUiController p : waiting) if (p.participant.pid == pid) return p;
        return null;
    }

    ParticipantUiController named(String name) {
        if (name.equals(local.participant.name)) return local;
        for (ParticipantUiController p : others) if (p.participant.name.equals(name)) return p;
        for (ParticipantUiController p : waiting) if (p.participant.name.equals(name)) return p;
        return null;
    }

    /** Someone joins (or, with the waiting room, waits to be admitted); a locked meeting lets no one in. */
    ParticipantUiController join(String name, boolean toWaitingRoom, boolean pstn) {
        if (!operations.allowJoin && !pstn) return null;
        Participant p = new Participant(nextPid++, name, false);
        p.pstn = pstn;
        ParticipantUiController c = new ParticipantUiController(this, p);
        p.audioMute = operations.muteAll;
        p.videoMute = operations.muteVideoAll;
        p.allowUnmuteAudio = !operations.muteAll || operations.allowUnmute;
        p.allowUnmuteVideo = !operations.muteVideoAll || operations.allowUnmuteVideo;
        if (toWaitingRoom) { waitingRoomEnabled = true; waiting.add(c); } else others.add(c);
        notifyUpdate();
        return c;
    }

    /** Someone in the meeting speaks: they are the one speaking now, and the latest to have spoken. False for no one in it. */
    boolean speaks(String name) {
        ParticipantUiController c = named(name);
        if (c == null || waiting.contains(c)) return false;
        local.participant.speaking = false;
        for (ParticipantUiController p : others) p.participant.speaking = false;
        c.participant.speaking = true;
        c.participant.spoke = ++speeches;
        notifyUpdate();
        return true;
    }

    /** Someone leaves the meeting or its waiting room. */
    boolean leave(String name) {
        ParticipantUiController c = named(name);
        if (c == null || c == local) return false;
        if (c.participant.sharing) sharing.stop();
        others.remove(c);
        waiting.remove(c);
        notifyUpdate();
        return true;
    }

    void reportBreakout(EBreakoutRoomsEventType type) {
        for (IActiveMeetingDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onBreakoutRoomsEventChange(type, MeetingError.OK));
    }
}
