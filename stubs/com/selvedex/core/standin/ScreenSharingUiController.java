/* Stand-in for the native core (see StandIn): the meeting's screen share: who shares (the run's `event share-start <name>`), stopped by the run or by the room; no media flows here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import java.util.ArrayList;

final class ScreenSharingUiController extends IScreenSharingUiController {
    private final ActiveMeetingUiController meeting;
    private final ArrayList<IScreenSharingDelegate> delegates = new ArrayList<>();
    private Participant sharer;
    private Share share;
    private final ViewModel viewModel = new ViewModel();

    ScreenSharingUiController(ActiveMeetingUiController meeting) { this.meeting = meeting; }

    private void changed() {
        for (IScreenSharingDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> d.onScreenSharingUpdate(viewModel));
        meeting.notifyUpdate();
    }

    /** The participant starts sharing (taking over from whoever shared). */
    void start(Participant p) {
        if (sharer != null) sharer.sharing = false;
        sharer = p;
        p.sharing = true;
        share = new Share(p);
        changed();
    }

    /** The share ends; false when nothing was shared. */
    boolean stop() {
        if (sharer == null) return false;
        sharer.sharing = false;
        sharer = null;
        share = null;
        changed();
        return true;
    }

    @Override public IAnnotationsUiController getAnnotations() { return null; }
    @Override public IScreenSharingViewModel getScreenShareViewModel() { return viewModel; }
    @Override public void onDestroy() {  }
    @Override public void setDelegate(IScreenSharingDelegate delegate) { if (delegate != null && !delegates.contains(delegate)) delegates.add(delegate); }
    @Override public void stopScreenSharing(IStopScreenSharingCallback callback) {
        String id = sharer == null ? null : sharer.getId();
        boolean stopped = stop();
        StandIn.post(() -> callback.onStopScreenSharing(id, stopped ? MeetingError.OK : new MeetingError(MeetingErrorType.TAP_NOT_FOUND_ERROR)));
    }

    private final class ViewModel extends IScreenSharingViewModel {
        @Override public IScreenSharingModel getScreenShare() { return share; }
        @Override public IParticipant getScreenSharingParticipant() { return sharer; }
        @Override public boolean isScreenSharing() { return sharer != null; }
        @Override public boolean showSpinner() { return sharer != null; } // no first frame ever arrives here
    }

    /** One share: its owner, from its start until it stops or another takes over; local when the room shares. No media flows. */
    private final class Share extends IScreenSharingModel {
        private final Participant owner;
        private final java.util.Date start = new java.util.Date();

        Share(Participant owner) { this.owner = owner; }

        @Override public String getDebugText() { return owner.name + " since " + start; }
        @Override public boolean getMediaReconnection() { return false; }
        @Override public IMediaStream getMediaStream() { return null; }
        @Override public IParticipant getOwner() { return owner; }
        @Override public IParticipant getSpeaker() { return owner; }
        @Override public java.util.Date getStartTime() { return start; }
        @Override public IVideo getVideo() { return null; }
        @Override public IVideoStreamTrack getVideoTrack() { return null; }
        @Override public boolean isLocal() { return owner.me; }
        @Override public boolean isValid() { return share == this; }
    }
}
