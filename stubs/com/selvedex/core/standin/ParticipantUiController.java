/* Stand-in for the native core (see StandIn): one participant of the active meeting: mutes, moderator role, hang-up, the waiting room. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class ParticipantUiController extends com.selvedex.core.rcv.IParticipantUiController {
    private final StandIn state = StandIn.get();
    final ActiveMeetingUiController meeting;
    final Participant participant;
    private final ArrayList<IParticipantDelegate> delegates = new ArrayList<>();

    ParticipantUiController(ActiveMeetingUiController meeting, Participant participant) {
        this.meeting = meeting;
        this.participant = participant;
        participant.audioMute = state.audioMute;
        participant.videoMute = state.videoMute;
    }

    @Override public IParticipant getParticipant() { return participant; }
    @Override public void flipCamera(IFlipCameraCallback result) {  }
    @Override public void addDelegate(IParticipantDelegate delegate) { delegates.add(delegate); }
    @Override public void removeDelegate(IParticipantDelegate delegate) { delegates.remove(delegate); }
    @Override public void clearDelegates() { delegates.clear(); }
    @Override public void addFullscreenDelegate(IParticipantDelegate delegate) {  }
    @Override public void removeFullscreenDelegate(IParticipantDelegate delegate) {  }
    @Override public void clearFullscreenDelegates() {  }
    /** The room may not unmute what the meeting's host took away (allowUnmuteVideo, allowUnmuteAudio): it stays muted. */
    @Override public void setVideoMuteStatus(boolean doMute) { if (!doMute && participant.me && !participant.allowUnmuteVideo) return; participant.videoMute = doMute; if (participant.me) { state.videoMute = doMute; StatisticalDataManager.report(); } notifyUpdate(); }
    @Override public void setAudioMuteStatus(boolean doMute) { if (!doMute && participant.me && !participant.allowUnmuteAudio) return; participant.audioMute = doMute; if (participant.me) { state.audioMute = doMute; StatisticalDataManager.report(); } notifyUpdate(); }
    @Override public void setModeratorPrivilege(ModeratorPrivilegeAction action, IModeratorPrivilegeCallback result) { participant.moderator = action == ModeratorPrivilegeAction.GRANT; StandIn.post(() -> result.onModeratorPrivilege(participant.getId(), action, MeetingError.OK)); notifyUpdate(); }
    @Override public void stopScreenSharing(IStopScreenSharingCallback result) { boolean was = participant.sharing; if (was) meeting.sharing.stop(); StandIn.post(() -> result.onStopScreenSharing(participant.getId(), was ? MeetingError.OK : new MeetingError(MeetingErrorType.TAP_NOT_FOUND_ERROR))); }
    @Override public void hangupParticipant(IHangupParticipantCallback result) { boolean in = meeting.others.remove(this); if (in) meeting.notifyUpdate(); StandIn.post(() -> result.onHangupParticipant(participant.getId(), in ? MeetingError.OK : new MeetingError(MeetingErrorType.TAP_NOT_FOUND_ERROR))); }
    @Override public boolean isVideoStatusChanged() { return false; }
    @Override public void processProximitySensor(boolean showMode) {  }
    @Override public void handlePermissionGranted(PermissionType permission_type) {  }
    @Override public void notifyUpdate() { for (IParticipantDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onParticipantUpdate(participant)); meeting.notifyUpdate(); }
    @Override public NqiDetails getNqiStatDetails(MediaType type, NqiDirection direction) { return null; }
    @Override public boolean hasNqiDetaildType(MediaType type) { return false; }
    @Override public void updateWaitingRoomStatusForParticipant(EWaitingRoomStatus status, IUpdateWaitingRoomStatusCallback result) {
        if (status == EWaitingRoomStatus.ADMIT) admitFromWaitingRoom(result);
        else if (status == EWaitingRoomStatus.DENIED) denyFromWaitingRoom(result);
        else moveToWaitingRoom(result);
    }
    @Override public void admitFromWaitingRoom(IUpdateWaitingRoomStatusCallback result) { move(meeting.waiting, meeting.others, EUpdateWaitingRoomStatusErrorType.ADMIT_FAIL, result); }
    @Override public void moveToWaitingRoom(IUpdateWaitingRoomStatusCallback result) { move(meeting.others, meeting.waiting, EUpdateWaitingRoomStatusErrorType.MOVE_TO_WAITING_FAIL, result); }
    @Override public void denyFromWaitingRoom(IUpdateWaitingRoomStatusCallback result) { move(meeting.waiting, null, EUpdateWaitingRoomStatusErrorType.DENIED_FAIL, result); }
    @Override public boolean isMeetingEnableWaitingRoom() { return meeting.waitingRoomEnabled; }
    @Override public void pauseForwardStream() {  }
    @Override public void resumeForwardStream() {  }
    @Override public boolean forwardStreamPaused() { return false; }
    @Override public void startCaptureForPreview() {  }
    @Override public void stopCaptureForPreview() {  }
    @Override public void setLocalPreviewType(ELocalPreviewType type) {  }

    /** Moves this participant between the meeting's lists (none: out of the meeting); fails when it is not in the first. */
    private void move(ArrayList<ParticipantUiController> from, ArrayList<ParticipantUiController> to, EUpdateWaitingRoomStatusErrorType failure, IUpdateWaitingRoomStatusCallback result) {
        boolean moved = from.remove(this);
        if (moved && to != null) to.add(this);
        if (moved) meeting.notifyUpdate();
        StandIn.post(() -> result.onWaitingRoomStatusUpdated(moved ? EUpdateWaitingRoomStatusErrorType.NON_ERROR : failure));
    }
}
