/* Stand-in for the native core (see StandIn): the host's operations on the meeting: lock (allow join), mute all (also by a host other than the room), video off for all, sharing and chat permissions, admit everyone waiting. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import java.util.ArrayList;

final class MeetingOperationUiController extends IMeetingOperationUiController {
    private final ActiveMeetingUiController meeting;
    private final ArrayList<IMeetingOperationDelegate> delegates = new ArrayList<>();
    boolean allowJoin = true;
    boolean muteAll;
    boolean allowUnmute = true;
    boolean muteVideoAll;
    boolean allowUnmuteVideo = true;
    private boolean allowSharing = true;
    private boolean allowChats = true;
    private ERcvMeetingUserType joinUserType = ERcvMeetingUserType.ALL_USER;

    MeetingOperationUiController(ActiveMeetingUiController meeting) { this.meeting = meeting; }

    /** Every part of the app that watches the meeting's settings hears the change. */
    private void changed() {
        for (IMeetingOperationDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onMeetingInfoUpdate(this));
        meeting.notifyUpdate();
    }

    @Override public boolean isMeetingAllowJoin() { return allowJoin; }
    @Override public void setMeetingAllowJoin(boolean allow, IMeetingAllowJoinCallback callback) {
        allowJoin = allow;
        StandIn.post(() -> callback.onMeetingAllowJoin(allow ? AllowJoinAction.ENABLE : AllowJoinAction.DISABLE, MeetingError.OK));
        changed();
    }
    @Override public boolean isMeetingMuteAll() { return muteAll; }
    @Override public boolean isMeetingAllowUnmuteAll() { return allowUnmute; }
    /** Mutes (or unmutes) everyone but the room; with unmuting blocked, none of them may unmute. */
    @Override public void setMeetingMuteAllStatus(boolean muteAll, boolean allowUnmute, IMeetingMuteAllCallback callback) {
        this.muteAll = muteAll;
        this.allowUnmute = allowUnmute;
        for (ParticipantUiController p : meeting.others) { p.participant.audioMute = muteAll; p.participant.allowUnmuteAudio = !muteAll || allowUnmute; }
        StandIn.post(() -> callback.onMeetingMuteAll(muteAll ? MuteAction.MUTE : MuteAction.UNMUTE, MeetingError.OK));
        changed();
    }
    @Override public boolean isMeetingMuteVideoAll() { return muteVideoAll; }
    @Override public boolean isMeetingAllowUnmuteVideoAll() { return allowUnmuteVideo; }
    @Override public void setMeetingMuteVideoAllStatus(boolean muteAll, boolean allowUnmute, IMeetingMuteVideoAllCallback callback) {
        muteVideoAll = muteAll;
        allowUnmuteVideo = allowUnmute;
        for (ParticipantUiController p : meeting.others) { p.participant.videoMute = muteAll; p.participant.allowUnmuteVideo = !muteAll || allowUnmute; }
        StandIn.post(() -> callback.onMeetingMuteVideoAll(muteAll ? VideoAction.DISABLE : VideoAction.ENABLE, MeetingError.OK));
        changed();
    }
    /** The meeting's host (not the room) mutes everyone's audio or video but its own, the room's too; with block none of them may unmute. */
    void hostMutesAll(boolean video, boolean block) {
        if (video) { muteVideoAll = true; allowUnmuteVideo = !block; } else { muteAll = true; allowUnmute = !block; }
        ArrayList<ParticipantUiController> all = new ArrayList<>(meeting.others);
        all.add(meeting.local);
        for (ParticipantUiController p : all) if (!p.participant.host) {
            if (video) { p.participant.allowUnmuteVideo = !block; p.setVideoMuteStatus(true); }
            else { p.participant.allowUnmuteAudio = !block; p.setAudioMuteStatus(true); }
        }
        changed();
    }
    @Override public boolean isMeetingAllowSharing() { return allowSharing; }
    @Override public void setMeetingAllowSharing(boolean allow, IMeetingAllowSharingCallback callback) {
        allowSharing = allow;
        StandIn.post(() -> callback.onMeetingAllowSharing(allow ? AllowSharingAction.ENABLE : AllowSharingAction.DISABLE, MeetingError.OK));
        changed();
    }
    @Override public boolean isMeetingAllowChats() { return allowChats; }
    @Override public void setMeetingAllowChats(boolean allow, IMeetingAllowChatsCallback callback) { allowChats = allow; changed(); }
    @Override public void setDelegate(IMeetingOperationDelegate delegate) { if (delegate != null && !delegates.contains(delegate)) delegates.add(delegate); }
    @Override public ERcvMeetingUserType getMeetingAllowJoinUserType() { return joinUserType; }
    @Override public void setMeetingAllowJoinUserType(ERcvMeetingUserType userType, IMeetingAllowAuthenticatedUserJoinCallback callback) { joinUserType = userType; changed(); }
    /** Everyone in the waiting room comes in. */
    @Override public void admitAllParticipants(IAdmitAllParticipantsCallback callback) {
        meeting.others.addAll(meeting.waiting);
        meeting.waiting.clear();
        StandIn.post(() -> callback.onAdmitAllParticipantsUpdated(true));
        changed();
    }
}
