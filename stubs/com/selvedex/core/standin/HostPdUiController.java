/* Stand-in for the native core (see StandIn): the host's link to personal devices: a join request joins the room into the meeting;
 * a paired phone app's request to join a meeting, and its others (mute, leave, password, volume, upcoming meeting, share; CoreEvents) reach the delegate;
 * what the room tells the phone app (upcoming event, devices, meeting info, sharing) is logged under PhoneApp and answered. */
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
    @Override public void sendUpcomingEvent(IUpcomingEvent event, IPersonalDeviceActionCallback callback) {
        tell("upcoming event " + event.getId() + " \"" + event.getTitle() + "\" " + event.getStatus() + " " + event.getStartTime() + "-" + event.getEndTime() + (event.getAllDay() ? " all day" : "")
                + " at " + event.getConferenceLocation() + ", host " + event.getEventHost() + (event.getUserIsHost() ? " (the user)" : "") + (event.getUserIsInvited() ? ", invited" : "")
                + ", " + event.getDisplayStyle() + ", password " + event.getMeetingPwd() + ", " + event.getJoinAction(), "sendUpcomingEvent", callback);
    }
    @Override public void sendHostReceivedEvent(RcvEvent event, IPersonalDeviceActionCallback callback) { tell("host received " + event, "sendHostReceivedEvent", callback); }
    @Override public void setCurrentMicrophone(IHardwareInfo info) { tell("microphone " + name(info), null, null); }
    @Override public void setCurrentCamera(IHardwareInfo info) { tell("camera " + name(info), null, null); }
    @Override public void setCurrentSpeaker(IHardwareInfo info) { tell("speaker " + name(info), null, null); }
    @Override public void setSpeakerVolume(float volume, IPersonalDeviceActionCallback callback) { tell("speaker volume " + volume, "setSpeakerVolume", callback); }
    @Override public void joinMeeting(String meetingId, String hostName, IPersonalDeviceActionCallback callback) { core.startMeeting(meetingId, null); if (callback != null) StandIn.post(() -> callback.onAction("joinMeeting", true)); }
    @Override public void updateMeetingInfo(String meetingId, String meetingTopic, String startTime) { tell("meeting info: " + meetingId + ", " + meetingTopic + ", " + startTime, null, null); }
    @Override public void shareMeeting(String currentUserName, IPersonalDeviceActionCallback callback) { tell("share meeting " + currentUserName, "shareMeeting", callback); }
    @Override public void broadcastSharingName(String currentUserName, IPersonalDeviceActionCallback callback) { tell("sharing name \"" + currentUserName + "\"", "broadcastSharingName", callback); }
    @Override public void broadcastStartShareMeeting(IPersonalDeviceActionCallback callback) { tell("sharing started as a meeting", "broadcastStartShareMeeting", callback); }
    @Override public void broadcastMeetingLockDenied(IPersonalDeviceActionCallback callback) { tell("meeting lock denied", "broadcastMeetingLockDenied", callback); }

    private static String name(IHardwareInfo info) { return info == null ? "none" : info.getName() + " (" + info.getId() + ")"; }

    /** What the room tells its paired phone app, one line as the device stand-ins print theirs; the app's callback is answered with success. */
    private static void tell(String message, String action, IPersonalDeviceActionCallback callback) {
        android.util.Log.i("PhoneApp", message);
        if (callback != null) StandIn.post(() -> callback.onAction(action, true));
    }
}
