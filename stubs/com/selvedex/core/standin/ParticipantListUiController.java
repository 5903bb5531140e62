/* Stand-in for the native core (see StandIn): the meeting's participants: the room itself, the only one this machine can see. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ParticipantListUiController extends com.selvedex.core.rcv.IParticipantListUiController {
    int waitingRoomTotalCount;
    IParticipantListDelegate delegate;
    final ActiveMeetingUiController meeting;
    private final IParticipantListViewModel viewModel;

    /** A participant changed (a mute): the list's delegate hears it. */
    void changed() { IParticipantListDelegate d = delegate; if (d != null) StandIn.post(d::onListUpdate); }
    ParticipantListUiController(ActiveMeetingUiController meeting) {
        this.meeting = meeting;
        this.viewModel = new ParticipantListViewModel(meeting);
    }

    @Override public IParticipantListViewModel getParticipantListViewModel() { return viewModel; }
    @Override public void setDelegate(IParticipantListDelegate delegate) { this.delegate = delegate; }
    @Override public void loadParticipants(String keyWord) { IParticipantListDelegate d = delegate; if (d != null) StandIn.post(() -> { d.onListUpdate(); d.onActiveCountChange(1); }); }
    @Override public void onDestroy() {  }
    @Override public int getActiveCount() { return 1; }
    @Override public int getTotalCount() { return 1; }
    @Override public int getTotalActiveDeviceCount() { return 1; }
    @Override public int getSpeakersCount() { return 1; }
    @Override public int getWaitingRoomTotalCount() { return waitingRoomTotalCount; }
    @Override public String meetingName() { return meeting.getMeetingName(); }
    @Override public boolean isGuestUser(IParticipant participant) { return false; }
}
