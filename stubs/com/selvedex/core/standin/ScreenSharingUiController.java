/* Stand-in for the native core (see StandIn): the meeting's screen share: who shares (the run's `event share-start <name>`), stopped by the run or by the room; no media flows here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import java.util.ArrayList;

final class ScreenSharingUiController extends IScreenSharingUiController {
    private final ActiveMeetingUiController meeting;
    private final ArrayList<IScreenSharingDelegate> delegates = new ArrayList<>();
    private Participant sharer;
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
        changed();
    }

    /** The share ends; false when nothing was shared. */
    boolean stop() {
        if (sharer == null) return false;
        sharer.sharing = false;
        sharer = null;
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
        @Override public IScreenSharingModel getScreenShare() { return null; }
        @Override public IParticipant getScreenSharingParticipant() { return sharer; }
        @Override public boolean isScreenSharing() { return sharer != null; }
        @Override public boolean showSpinner() { return false; }
    }
}
