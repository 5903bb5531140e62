/* Stand-in for the native core (see StandIn): the host's link to personal devices: a join request joins the room into the meeting;
 * a paired phone app's request to join a meeting, and its others (mute, leave, password, volume; CoreEvents) reach the delegate. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class HostPdUiController extends com.selvedex.core.rcv.IHostPdUiController {
    IPersonalDeviceActionDelegate delegate;
    private final StandIn core = StandIn.get();

    @Override public void setDelegate(IPersonalDeviceActionDelegate delegate) { this.delegate = delegate; if (!core.hostPds.contains(this)) core.hostPds.add(this); }

    /** The phone app asks the room to join a meeting, with its passcode; false when no one hears it. */
    boolean requestJoinMeeting(String meetingId, String passcode) {
        IPersonalDeviceActionDelegate d = delegate;
        if (d == null) return false;
        StandIn.post(() -> d.onRequestJoinMeeting(meetingId, passcode));
        return true;
    }

    /** The phone app's other requests (CoreEvents.pac) reach the delegate; false when no one hears it. */
    boolean request(java.util.function.Consumer<IPersonalDeviceActionDelegate> ask) {
        IPersonalDeviceActionDelegate d = delegate;
        if (d == null) return false;
        StandIn.post(() -> ask.accept(d));
        return true;
    }
    @Override public void sendUpcomingEvent(IUpcomingEvent event, IPersonalDeviceActionCallback callback) {  }
    @Override public void sendHostReceivedEvent(RcvEvent event, IPersonalDeviceActionCallback callback) {  }
    @Override public void setCurrentMicrophone(IHardwareInfo info) {  }
    @Override public void setCurrentCamera(IHardwareInfo info) {  }
    @Override public void setCurrentSpeaker(IHardwareInfo info) {  }
    @Override public void setSpeakerVolume(float volume, IPersonalDeviceActionCallback callback) {  }
    @Override public void joinMeeting(String meetingId, String hostName, IPersonalDeviceActionCallback callback) { core.startMeeting(meetingId, null); if (callback != null) StandIn.post(() -> callback.onAction("joinMeeting", true)); }
    @Override public void updateMeetingInfo(String meetingId, String meetingTopic, String startTime) {  }
    @Override public void shareMeeting(String currentUserName, IPersonalDeviceActionCallback callback) {  }
    @Override public void broadcastSharingName(String currentUserName, IPersonalDeviceActionCallback callback) {  }
    @Override public void broadcastStartShareMeeting(IPersonalDeviceActionCallback callback) {  }
    @Override public void broadcastMeetingLockDenied(IPersonalDeviceActionCallback callback) {  }
}
