/* Stand-in for the native core (see StandIn): a personal device (the controller) acting on the room: who leads (controls) it, kept for the room; every delegate hears a new leader. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class ClientPdUiController extends com.selvedex.core.rcv.IClientPdUiController {
    private final StandIn core = StandIn.get();
    private IPersonalDeviceActionDelegate delegate;

    @Override public void setDelegate(IPersonalDeviceActionDelegate delegate) {
        core.pdDelegates.remove(this.delegate);
        this.delegate = delegate;
        if (delegate != null) core.pdDelegates.add(delegate);
    }
    @Override public IControlLeader getControlLeader() { return core.controlLeader; }
    @Override public void setControlLeader(IControlLeader leader,IPersonalDeviceActionCallback callback) { core.controlLeader = leader; if (callback != null) StandIn.post(() -> callback.onAction("setControlLeader", true)); leaderChanged(); }
    @Override public void queryControlLeader(IPersonalDeviceActionCallback callback) { if (callback != null) StandIn.post(() -> callback.onAction("queryControlLeader", true)); }
    @Override public IUpcomingEvent getUpcomingEvent() { return null; }
    @Override public void queryUpcomingEvent(IPersonalDeviceActionCallback callback) {  }
    @Override public void createMeeting(IPersonalDeviceActionCallback callback) {  }
    @Override public void joinMeeting(String jid,String password,IPersonalDeviceActionCallback callback) {  }
    @Override public void continueJoinMeetWithPwd(String password,IPersonalDeviceActionCallback callback) {  }
    @Override public void leaveMeeting(IPersonalDeviceActionCallback callback) {  }
    @Override public void setAudioMute(boolean isMute,IPersonalDeviceActionCallback callback) {  }
    @Override public void setVideoMute(boolean isMute,IPersonalDeviceActionCallback callback) {  }
    @Override public void setSpeakerVolume(float num,IPersonalDeviceActionCallback callback) {  }
    @Override public void queryMeetingStatus(IPersonalDeviceActionCallback callback) {  }
    @Override public void queryMeetingInfo(IPersonalDeviceActionCallback callback) {  }
    @Override public IJoinMeetOptions getMeetingInfo() { return null; }
    @Override public HostMeetingStatus getMeetingStatus() { return null; }
    @Override public IDeviceStatus getVideoStatus() { return null; }
    @Override public IDeviceStatus getAudioStatus() { return null; }
    @Override public ISpeakerStatus getSpeakerStatus() { return null; }
    @Override public void startSharingMeeting(IPersonalDeviceActionCallback callback) {  }
    @Override public void stopSharing(IPersonalDeviceActionCallback callback) {  }

    /** Another controller (or the phone app) takes control of the room (CoreEvents.controlTaken). */
    static void takenBy(String name) {
        String id = StandIn.newMeetingId();
        StandIn.get().controlLeader = new IControlLeader(id, id, name, "");
        leaderChanged();
    }

    private static void leaderChanged() {
        IControlLeader leader = StandIn.get().controlLeader;
        for (IPersonalDeviceActionDelegate d : new ArrayList<>(StandIn.get().pdDelegates)) StandIn.post(() -> d.onControlLeaderUpdate(leader));
    }
}
