/* Stand-in for the native core (see StandIn): the meeting's active speaker as the host shows it (HostGallerySpeakers.speaker); the
 * delegate hears it again on each meeting update. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

final class ActiveSpeakerUiController extends com.selvedex.core.rcv.IActiveSpeakerUiController {
    private final ActiveMeetingUiController meeting;
    private IActiveSpeakerDelegate delegate;
    private IParticipant last;

    ActiveSpeakerUiController(ActiveMeetingUiController meeting) {
        this.meeting = meeting;
        meeting.setDelegate(new HostGallerySpeakers.Updates(this::report));
    }

    private void report() {
        IActiveSpeakerDelegate d = delegate;
        IParticipant now = HostGallerySpeakers.speaker(meeting);
        if (d == null) return;
        if (now != null) d.onActiveSpeakerUpdate(0, now);
        d.onTextualIndicatorUpdate(now);
    }

    @Override public void setDelegate(IActiveSpeakerDelegate delegate) { this.delegate = delegate; }
    @Override public boolean isActiveSpeakerViewReady() { return true; }
    @Override public IParticipant getActiveSpeaker() { IParticipant p = HostGallerySpeakers.speaker(meeting); if (p != null) last = p; return p; }
    @Override public IParticipant getLastActiveSpeaker() { return last != null ? last : getActiveSpeaker(); }
    @Override public IParticipant getThumbnailParticipant() { return meeting.local.getParticipant(); }
    @Override public IParticipant getTextualIndicatorParticipant() { return HostGallerySpeakers.speaker(meeting); }
    @Override public void onDestroy() { delegate = null; }
}
