/* Stand-in for the native core (see StandIn): who is speaking in the meeting as the host shows it (the one speaking now, else HostGallerySpeakers.speaker). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

final class SpeakingIndicatorUiController extends com.selvedex.core.rcv.ISpeakingIndicatorUiController {
    private final ActiveMeetingUiController meeting;
    private ISpeakingIndicatorDelegate delegate;

    SpeakingIndicatorUiController(ActiveMeetingUiController meeting) {
        this.meeting = meeting;
        meeting.setDelegate(new HostGallerySpeakers.Updates(() -> { ISpeakingIndicatorDelegate d = delegate; if (d != null) d.onSpeakingParticipantUpdate(getSpeakingParticipant()); }));
    }

    @Override public void onDestroy() { delegate = null; }
    @Override public void setDelegate(ISpeakingIndicatorDelegate delegate) { this.delegate = delegate; }
    @Override public IParticipant getSpeakingParticipant() { for (IParticipant p : HostGallerySpeakers.active(meeting)) if (p.isSpeaking()) return p; return HostGallerySpeakers.speaker(meeting); }
}
