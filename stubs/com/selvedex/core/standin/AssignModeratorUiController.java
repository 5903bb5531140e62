/* Stand-in for the native core (see StandIn): choosing who moderates the meeting when the room (its host) leaves: the other participants who are not phone-only. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class AssignModeratorUiController extends IAssignModeratorUiController {
    private final ActiveMeetingUiController meeting;
    private IAssignModeratorDelegate delegate;
    private String keyword = "";
    private final Set<String> checked = new LinkedHashSet<>();
    private final ViewModel viewModel = new ViewModel();

    AssignModeratorUiController(ActiveMeetingUiController meeting) { this.meeting = meeting; }

    /** Who can be made moderator: the participants other than the room who are not phone-only. */
    List<IParticipant> candidates() {
        List<IParticipant> list = new ArrayList<>();
        for (ParticipantUiController p : meeting.others) if (!p.participant.pstn) list.add(p.participant);
        return list;
    }

    private void listChanged(boolean keepChecks) { IAssignModeratorDelegate d = delegate; if (d != null) StandIn.post(() -> d.onListUpdate(viewModel, keepChecks)); }

    private void checksChanged() {
        IAssignModeratorDelegate d = delegate;
        if (d != null) StandIn.post(d::onUpdateSearchBar);
    }

    @Override public void setDelegate(IAssignModeratorDelegate delegate) { this.delegate = delegate; }
    @Override public void loadParticipants() { keyword = ""; listChanged(false); }
    @Override public void search(String keyword) { this.keyword = keyword == null ? "" : keyword; listChanged(true); }
    @Override public boolean isSearchMode() { return !keyword.isEmpty(); }
    @Override public void checkParticipant(String participantId) { checked.add(participantId); checksChanged(); }
    @Override public void uncheckParticipant(String participantId) { checked.remove(participantId); checksChanged(); }
    /** The checked participants become moderators; the result (none checked: not assigned) goes back, then the room can leave. */
    @Override public void assignModerators() {
        for (IParticipant p : viewModel.getCheckedParticipantList()) ((Participant) p).moderator = true;
        meeting.notifyUpdate();
        IAssignModeratorDelegate d = delegate;
        boolean assigned = !checked.isEmpty();
        if (d != null) StandIn.post(() -> d.onAssignModerator(assigned));
    }
    @Override public IAssignModeratorViewModel getViewModel() { return viewModel; }
    @Override public void onDestroy() { checked.clear(); keyword = ""; }

    private final class ViewModel extends IAssignModeratorViewModel {
        private List<IParticipant> rows() {
            List<IParticipant> rows = new ArrayList<>();
            for (IParticipant p : candidates()) if (p.displayName().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) rows.add(p);
            return rows;
        }
        @Override public int count() { return rows().size(); }
        @Override public int numberOfSection() { return 1; }
        @Override public int numberOfRowsInSection(int section) { return section == 0 ? count() : 0; }
        @Override public IParticipant cellForRowAtIndex(int section, int row) { List<IParticipant> r = rows(); return section == 0 && row >= 0 && row < r.size() ? r.get(row) : null; }
        @Override public ArrayList<IParticipant> getCheckedParticipantList() {
            ArrayList<IParticipant> list = new ArrayList<>();
            for (IParticipant p : candidates()) if (checked.contains(p.getId())) list.add(p);
            return list;
        }
        @Override public long getCheckedCount() { return getCheckedParticipantList().size(); }
    }
}
