/* Stand-in for the native core (see StandIn): the meeting's participants: the room, the people who joined, and those in its waiting room (from the run). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ParticipantListUiController extends com.selvedex.core.rcv.IParticipantListUiController {
    /** The meeting's badge and its participant panel each set their own delegate; each hears the list. */
    private final ArrayList<IParticipantListDelegate> delegates = new ArrayList<>();
    final ActiveMeetingUiController meeting;
    private final ParticipantListViewModel viewModel;

    /** A participant changed (a mute, a join, a leave): the list's delegate hears it. */
    void changed() { for (IParticipantListDelegate d : new ArrayList<>(delegates)) StandIn.post(() -> { d.onListUpdate(); d.onActiveCountChange(getActiveCount()); }); }
    ParticipantListUiController(ActiveMeetingUiController meeting) {
        this.meeting = meeting;
        this.viewModel = new ParticipantListViewModel(meeting);
    }

    @Override public IParticipantListViewModel getParticipantListViewModel() { return viewModel; }
    @Override public void setDelegate(IParticipantListDelegate delegate) { if (delegate != null && !delegates.contains(delegate)) delegates.add(delegate); }
    @Override public void loadParticipants(String keyWord) { viewModel.keyword = keyWord; changed(); }
    @Override public void onDestroy() {  }
    @Override public int getActiveCount() { return 1 + meeting.others.size(); }
    @Override public int getTotalCount() { return getActiveCount() + meeting.waiting.size(); }
    @Override public int getTotalActiveDeviceCount() { return getActiveCount(); }
    @Override public int getSpeakersCount() { return getActiveCount(); }
    @Override public int getWaitingRoomTotalCount() { return meeting.waiting.size(); }
    @Override public String meetingName() { return meeting.getMeetingName(); }
    @Override public boolean isGuestUser(IParticipant participant) { return false; }
}
