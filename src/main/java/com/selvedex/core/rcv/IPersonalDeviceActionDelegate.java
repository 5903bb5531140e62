/*
 * Declares the callbacks for a personal device in a meeting: host status and meeting info, errors,
 * control leader updates, sharing start and stop, requests to set video and audio mute and lock,
 * speaker volume, upcoming event changes and queries, and requests to join, leave or continue
 * joining with a password. No native proxy is declared here.
 */
package com.selvedex.core.rcv;

public abstract class IPersonalDeviceActionDelegate {

    public abstract void onHostStatusChange(HostMeetingStatus status);

    public abstract void onMeetingInfo(HostMeetingStatus status, IJoinMeetOptions option);

    public abstract void onError(MeetingErrorType errorType);

    public abstract void onControlLeaderUpdate(IControlLeader controlLeader);

    public abstract void onStartSharingMeeting();

    public abstract void onStopSharing();

    /**
     * The three flags arrive together, so one call can carry the mute state, whether the host sent
     * it, and whether a lock applies.
     */
    public abstract void onRequestSetVideoStatus(boolean enableMute, boolean fromHost, boolean enableLock);

    public abstract void onRequestSetAudioStatus(boolean enableMute, boolean fromHost, boolean enableLock);

    public abstract void onSetSpeakerVolume(float volume, boolean isSetAction);

    public abstract void onUpcomingEventChange(IUpcomingEvent upcomingEvent);

    public abstract void onRequestJoinMeeting(String meetingId, String passcode);

    public abstract void onRequestLeaveMeeting(String meetingId);

    public abstract void onContinueJoinMeetingWithPwd(String pwd);

    public abstract void onQueryUpcomingEvent();

}
