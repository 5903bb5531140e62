/* Stand-in for the native core (see StandIn): one participant of the active meeting; mutes the room. */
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
    @Override public void setVideoMuteStatus(boolean doMute) { participant.videoMute = doMute; if (participant.me) state.videoMute = doMute; notifyUpdate(); }
    @Override public void setAudioMuteStatus(boolean doMute) { participant.audioMute = doMute; if (participant.me) state.audioMute = doMute; notifyUpdate(); }
    @Override public void setModeratorPrivilege(ModeratorPrivilegeAction action, IModeratorPrivilegeCallback result) {  }
    @Override public void stopScreenSharing(IStopScreenSharingCallback result) {  }
    @Override public void hangupParticipant(IHangupParticipantCallback result) {  }
    @Override public boolean isVideoStatusChanged() { return false; }
    @Override public void processProximitySensor(boolean showMode) {  }
    @Override public void handlePermissionGranted(PermissionType permission_type) {  }
    @Override public void notifyUpdate() { for (IParticipantDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onParticipantUpdate(participant)); meeting.notifyUpdate(); }
    @Override public NqiDetails getNqiStatDetails(MediaType type, NqiDirection direction) { return null; }
    @Override public boolean hasNqiDetaildType(MediaType type) { return false; }
    @Override public void updateWaitingRoomStatusForParticipant(EWaitingRoomStatus status, IUpdateWaitingRoomStatusCallback result) {  }
    @Override public void admitFromWaitingRoom(IUpdateWaitingRoomStatusCallback result) {  }
    @Override public void moveToWaitingRoom(IUpdateWaitingRoomStatusCallback result) {  }
    @Override public void denyFromWaitingRoom(IUpdateWaitingRoomStatusCallback result) {  }
    @Override public boolean isMeetingEnableWaitingRoom() { return false; }
    @Override public void pauseForwardStream() {  }
    @Override public void resumeForwardStream() {  }
    @Override public boolean forwardStreamPaused() { return false; }
    @Override public void startCaptureForPreview() {  }
    @Override public void stopCaptureForPreview() {  }
    @Override public void setLocalPreviewType(ELocalPreviewType type) {  }
}
