/* Stand-in for the native core (see StandIn): one section of active participants: the room. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ParticipantListViewModel extends com.selvedex.core.rcv.IParticipantListViewModel {
    private final ActiveMeetingUiController meeting;
    ParticipantListViewModel(ActiveMeetingUiController meeting) { this.meeting = meeting; }

    @Override public int numberOfSection() { return 1; }
    @Override public int numberOfRowsInSection(int section) { return section == 0 ? 1 : 0; }
    @Override public int deviceNumberOfRowsInSection(int section) { return section == 0 ? 1 : 0; }
    @Override public IParticipant cellForRowAtIndex(int section, int row) { return section == 0 && row == 0 ? meeting.local.getParticipant() : null; }
    @Override public int totalCount() { return 1; }
    @Override public int count() { return 1; }
    @Override public int countExceptNotConnected() { return 1; }
    @Override public ParticipantSectionType sectionType(int section) { return ParticipantSectionType.ACTIVE; }
    @Override public void onDestroy() {  }
}
