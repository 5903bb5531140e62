/* Stand-in for the native core (see StandIn): incoming video calls: the room's choices (kept for the
 * room, told to every controller), a call that comes in from the run (CoreEvents.incomingVideoCall)
 * reported to every controller's delegate and posted as an event naming its caller until it stops
 * ringing (its ring playing, from the tones the app gives, while auto-play is on), accept (the room
 * joins the call's meeting) and reject; a call the core turns away is posted as an event naming its caller. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomIncomingVideoCallUiController extends com.selvedex.core.rcv.IRoomIncomingVideoCallUiController {
    private final StandIn state = StandIn.get();
    boolean autoPlayRingtone = true; // the core rings a video call unless the app turns it off (while a phone call rings)
    ITonesSettingsProvider tonesSettings;
    android.media.MediaPlayer ringtone; // the tones' ring, playing while the call rings
    boolean ignore;
    IRoomIncomingVideoCallDelegate delegate;

    /** A video call to the meeting from the caller rings on every controller not ignoring calls; false when one already rings. */
    static boolean ring(String meetingId, String caller) {
        StandIn s = StandIn.get();
        if (s.videoCall != null) return false;
        // the core turns the call away itself while the room does not disturb or is on another call
        EAutoRejectReason reason = s.videoCallDoNotDisturb ? EAutoRejectReason.E_DO_NOT_DISTURB : s.callNumber != null ? EAutoRejectReason.E_EXIST_ANOTHER_CALL : null;
        if (reason != null) {
            for (RoomIncomingVideoCallUiController c : new ArrayList<>(s.videoCallControllers)) { IRoomIncomingVideoCallDelegate d = c.delegate; StandIn.post(() -> d.onVideoCallAutoRejected(reason)); }
            RoomsEventUiController.post(RcvEventName.INCOMING_VIDEO_CALL_AUTO_REJECTED, caller, false);
            return true;
        }
        s.videoCall = new VideoCall(meetingId, caller);
        RoomsEventUiController.post(RcvEventName.INCOMING_VIDEO_CALL_RECEIVE, caller, false);
        for (RoomIncomingVideoCallUiController c : new ArrayList<>(s.videoCallControllers)) {
            IRoomIncomingVideoCallDelegate d = c.delegate;
            if (!c.ignore) StandIn.post(d::onIncomingVideoCall);
            c.playRingtone();
        }
        return true;
    }

    /** While a call rings (heard by this controller) and auto-play is on, the tones' ring plays over and over; else it stops. */
    private void playRingtone() {
        boolean play = state.videoCall != null && !ignore && autoPlayRingtone && tonesSettings != null;
        if (play == (ringtone != null)) return;
        if (play) {
            ringtone = android.media.MediaPlayer.create(android.app.ActivityThread.currentApplication(), android.net.Uri.fromFile(new java.io.File(tonesSettings.getFilePath("room_video_call_ringing"))));
            ringtone.setLooping(true);
            ringtone.start();
        } else {
            ringtone.stop();
            ringtone.release();
            ringtone = null;
        }
    }

    @Override public void setDelegate(IRoomIncomingVideoCallDelegate delegate) { this.delegate = delegate; if (!state.videoCallControllers.contains(this)) state.videoCallControllers.add(this); }
    @Override public void setAutoAccept(boolean autoAccept) { state.videoCallAutoAccept = autoAccept; }
    @Override public boolean getAutoAccept() { return state.videoCallAutoAccept; }
    @Override public void setDoNotDisturb(boolean doNotDisturb) {
        state.videoCallDoNotDisturb = doNotDisturb;
        for (RoomIncomingVideoCallUiController c : new ArrayList<>(state.videoCallControllers)) {
            IRoomIncomingVideoCallDelegate d = c.delegate;
            StandIn.post(() -> d.onDoNotDisturbUpdated(doNotDisturb));
        }
    }
    @Override public boolean getDoNotDisturb() { return state.videoCallDoNotDisturb; }
    /** The ringing call is answered or turned away: it stops ringing and its event is dismissed; null when none rang. */
    static IIncomingVideoCallViewModel stop() {
        StandIn s = StandIn.get();
        IIncomingVideoCallViewModel call = s.videoCall;
        s.videoCall = null;
        if (call != null) RoomsEventUiController.post(RcvEventName.INCOMING_VIDEO_CALL_RECEIVE, "", true);
        for (RoomIncomingVideoCallUiController c : new ArrayList<>(s.videoCallControllers)) c.playRingtone();
        return call;
    }

    @Override public void acceptVideoCall(IIncomingVideoCallOperationCallback callback) {
        IIncomingVideoCallViewModel call = stop();
        if (call != null) state.startMeeting(call.getMeetingId(), null);
        if (callback != null) StandIn.post(() -> callback.onOperationResult(call != null));
    }
    @Override public void rejectVideoCall(IIncomingVideoCallOperationCallback callback) {
        boolean ringing = stop() != null;
        // every controller (the host's preview too) hears the call turned away
        if (ringing) for (RoomIncomingVideoCallUiController c : new ArrayList<>(state.videoCallControllers)) { IRoomIncomingVideoCallDelegate d = c.delegate; StandIn.post(d::onVideoCallTimeoutOrReject); }
        if (callback != null) StandIn.post(() -> callback.onOperationResult(ringing));
    }
    @Override public IIncomingVideoCallViewModel getInComingVideoCallViewModel() { return state.videoCall; }
    @Override public void setTonesSettings(ITonesSettingsProvider tonesSettings) { this.tonesSettings = tonesSettings; }
    @Override public void setIgnoreIncomingVideoCall(boolean ignoreIncomingVideoCall) { ignore = ignoreIncomingVideoCall; }
    @Override public void setAutoPlayRingtone(boolean autoPlayRingtone) { this.autoPlayRingtone = autoPlayRingtone; playRingtone(); }
    @Override public boolean getAutoPlayRingtone() { return autoPlayRingtone; }

    /** The ringing call: the meeting it invites the room to, and who calls. */
    static final class VideoCall extends IIncomingVideoCallViewModel {
        private final String meetingId;
        private final IRcvContact inviter;

        VideoCall(String meetingId, String caller) {
            this.meetingId = meetingId;
            this.inviter = new IRcvContact() {
                @Override public String getDisplayName() { return caller; }
                @Override public long getHeadshotColor() { return 0; }
                @Override public long getId() { return 0; }
                @Override public String getInitialsAvatarName() { return caller.isEmpty() ? "" : caller.substring(0, 1).toUpperCase(); }
                @Override public ArrayList<IRcvPhoneNumber> getPhoneNumbers() { return new ArrayList<>(); }
                @Override public String getPhotoUri() { return ""; }
                @Override public String getPhotoUriWithSize(int imageSize) { return ""; }
                @Override public String getRawId() { return ""; }
                @Override public long getRemoteId() { return 0; }
                @Override public String getSubtitle() { return ""; }
                @Override public boolean isRoomExtension() { return false; }
            };
        }

        @Override public IRcvContact getInviter() { return inviter; }
        @Override public String getMeetingId() { return meetingId; }
        @Override public String getMeetingJoinUrl() { return ""; }
        @Override public String getMeetingPassword() { return ""; }
    }
}
