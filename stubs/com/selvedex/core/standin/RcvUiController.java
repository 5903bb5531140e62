/* Stand-in for the native core (see StandIn): starting, joining (held as the run asks, with the room's own audio) and ending meetings. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class RcvUiController extends com.selvedex.core.rcv.IRcvUiController {
    /** The state of the app now running (a service may keep this controller past its app, as tests do). */
    private static StandIn state() { return StandIn.get(); }

    private void join(String meetingId, IJoinMeetingOptions options, IJoinMeetingCallback callback) {
        if (options != null && options.getAudioMute() != null) state().audioMute = options.getAudioMute();
        if (options != null && options.getVideoMute() != null) state().videoMute = options.getVideoMute();
        ActiveMeetingUiController m = state().startMeeting(meetingId.replaceAll("[^0-9A-Za-z]", ""), null);
        // the room joins with its own (internet) audio, unless the join leaves audio out
        if (options == null || options.getAudioConnectOption() != EAudioConnectOption.DONOT_CONNECT) m.setAudioSource(EAudioSource.INTERNET_AUDIO);
        XMeetingInfo info = new XMeetingInfo(m.getMeetingId(), m.getMeetingName(),
                options == null ? null : options.getAudioConnectOption(), false);
        MeetingErrorType hold = m.holdOnJoin(options == null ? null : options.getPassword());
        m.joinCallback = callback; m.joinInfo = info;
        if (callback != null) StandIn.post(() -> callback.onJoinMeeting(info, hold == null ? MeetingError.OK : new MeetingError(hold)));
    }

    /** The meeting an instant start made. */
    private static final class MeetingItem extends IMeetingItemWrapper {
        private final String id;
        MeetingItem(String id) { this.id = id; }
        @Override public String rcvMeetingId() { return id; }
        @Override public String joinUrl() { return null; }
        @Override public IMeetingItemInfo meetingItemInfo() { return null; }
    }

    @Override public void setDefaultMeetingName(String defaultMeetingName) {  }
    @Override public void start1v1Meeting(boolean videoOn, long peerPersonId, IStartMeetingCallback callback) { startMeeting(videoOn, callback); }
    @Override public void startGroupMeeting(boolean videoOn, ArrayList<Long> invitedPersonIds, IStartMeetingCallback callback) { startMeeting(videoOn, callback); }
    @Override public void startMeeting(boolean videoOn, IStartMeetingCallback callback) { StandIn.post(() -> callback.onStartRcvMeeting(new MeetingItem(state().startMeeting(StandIn.newMeetingId(), !videoOn).getMeetingId()), MeetingError.OK)); }
    @Override public void presentation(IPresentationMeetingCallback callback) { String id = StandIn.newMeetingId(); if (callback != null) StandIn.post(() -> callback.onPresentation(new MeetingItem(id), MeetingError.OK)); }
    @Override public void joinMeetingInConversation(String inviteMessagePostId, long joinGroupId, IJoinMeetingCallback callback) {  }
    @Override public void joinMeeting(String meetingId, String meetingPassword, IJoinMeetingCallback callback) { join(meetingId, null, callback); }
    @Override public void joinMeetingWithOptions(IJoinMeetingOptions joinOptions, IJoinMeetingCallback callback) { join(joinOptions.getMeetingId(), joinOptions, callback); }
    @Override public void endMeeting(String meetingId) { ActiveMeetingUiController m = state().activeMeeting; if (m != null && m.getMeetingId().equals(meetingId)) m.end(); }
    @Override public boolean isActiveMeetingInProgress() { return state().activeMeeting != null; }
    @Override public boolean isVideoMute() { return state().videoMute; }
    @Override public boolean isAudioMute() { return state().audioMute; }
    @Override public void setVideoMute(boolean videoMute) { state().videoMute = videoMute; StatisticalDataManager.report(); }
    @Override public void setAudioMute(boolean audioMute) { state().audioMute = audioMute; StatisticalDataManager.report(); }
    @Override public ArrayList<String> getActiveMeetingIds() { ArrayList<String> ids = new ArrayList<>(); if (state().activeMeeting != null) ids.add(state().activeMeeting.getMeetingId()); return ids; }
    @Override public void scheduleMeeting(MeetingSettingsModel settings, IScheduleMeetingCallback callback) {  }
    @Override public void updateMeeting(IMeetingItemWrapper meetingItemWrapper, MeetingSettingsModel settings, IUpdateMeetingCallback callback) {  }
    @Override public void onAppStatusChanged(ERcvAppStatus appStatus) {  }
    @Override public void cancelMeeting(String meetingId, ICancelMeetingCallback callback) {  }
    @Override public void queryDialInInfo(String meetingId, IQueryMeetingDialInInfoCallback callback) {  }
    @Override public void hold() { if (state().activeMeeting != null) state().activeMeeting.onHold = true; }
    @Override public void unhold() { if (state().activeMeeting != null) state().activeMeeting.onHold = false; }
    @Override public void interruptMeeting() {  }
    @Override public void leaveMeetingAction() { ActiveMeetingUiController m = state().activeMeeting; if (m != null) m.leave(); }
    @Override public void setSilent(boolean status) { state().silent = status; }
    @Override public boolean getSilent() { return state().silent; }
    @Override public void enterMeeting() {  }
    @Override public void exitMeeting() {  }
    @Override public void startRcVideoCall(long userId, ICreateRcVideoCallback callback) {  }
    @Override public void cancelRcVideoCall(long userId, ICancelRcVideoCallback callback) {  }
    @Override public ETry2JoinMeetingStatus getTry2JoinMeetingStatus() { return ETry2JoinMeetingStatus.values()[0]; }
    @Override public boolean isPrivateMeeting(String meetingId) { return false; }
    @Override public IHardwareController getHardwareController() { return null; }
}
