/* Stand-in for the native core (see StandIn): the participant list: the waiting room's section (when anyone waits), then the active one (the room first); a keyword filters by name. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

final class ParticipantListViewModel extends com.selvedex.core.rcv.IParticipantListViewModel {
    private final ActiveMeetingUiController meeting;
    String keyword = "";
    ParticipantListViewModel(ActiveMeetingUiController meeting) { this.meeting = meeting; }

    private List<IParticipant> rows(ParticipantSectionType type) {
        List<IParticipant> rows = new ArrayList<>();
        List<ParticipantUiController> from = new ArrayList<>();
        if (type == ParticipantSectionType.ACTIVE) { from.add(meeting.local); from.addAll(meeting.others); } else from.addAll(meeting.waiting);
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        for (ParticipantUiController p : from) if (String.valueOf(p.participant.name).toLowerCase(Locale.ROOT).contains(k)) rows.add(p.participant);
        return rows;
    }

    @Override public int numberOfSection() { return meeting.waiting.isEmpty() ? 1 : 2; }
    @Override public int numberOfRowsInSection(int section) { return section < numberOfSection() ? rows(sectionType(section)).size() : 0; }
    @Override public int deviceNumberOfRowsInSection(int section) { return numberOfRowsInSection(section); }
    @Override public IParticipant cellForRowAtIndex(int section, int row) { List<IParticipant> r = section < numberOfSection() ? rows(sectionType(section)) : List.of(); return row >= 0 && row < r.size() ? r.get(row) : null; }
    @Override public int totalCount() { return count(); }
    @Override public int count() { int n = 0; for (int i = 0; i < numberOfSection(); i++) n += numberOfRowsInSection(i); return n; }
    @Override public int countExceptNotConnected() { return count(); }
    @Override public ParticipantSectionType sectionType(int section) { return section == 0 && !meeting.waiting.isEmpty() ? ParticipantSectionType.IN_WAITING_ROOM : ParticipantSectionType.ACTIVE; }
    @Override public void onDestroy() {  }
}
