/* Stand-in for the native core (see StandIn): inviting people into the meeting: the account's people (the run names them, `event people`), searched by name, invited by message. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

final class RrcInviteParticipantUiController extends com.selvedex.core.rcv.IRrcInviteParticipantUiController {
    private final StandIn state = StandIn.get();
    private final IInviteParticipantViewModelDelegate delegate;
    private final ViewModel viewModel = new ViewModel();
    private final Set<Long> selected = new HashSet<>();
    private String keyword = "";
    boolean searchMode;
    boolean loadPhone = true;
    RrcInviteParticipantUiController(IInviteParticipantViewModelDelegate delegate) { this.delegate = delegate; }

    private void listed() { IInviteParticipantViewModelDelegate d = delegate; if (d != null) StandIn.post(d::onRcvListUpdated); }

    /** An invite reaches people of the account only; it fails when any id is no one's. */
    private void invite(ArrayList<Long> ids, IInviteByGlipCallback callback) {
        boolean ok = !ids.isEmpty();
        for (Long id : ids) ok &= state.people.stream().anyMatch(c -> c.id == id);
        boolean result = ok;
        if (callback != null) StandIn.post(() -> callback.onRcvInvite(result));
    }

    @Override public IInviteParticipantViewModel getViewModel() { return viewModel; }
    @Override public void inviteParticipantListByGlip(ArrayList<IRcvContact> contacts, String message, IInviteByGlipCallback callback) { ArrayList<Long> ids = new ArrayList<>(); for (IRcvContact c : contacts) ids.add(c.getId()); invite(ids, callback); }
    @Override public void inviteParticipantsByGlip(ArrayList<Long> personIds, String message, IInviteByGlipCallback callback) { invite(personIds, callback); }
    @Override public boolean isSearchMode() { return searchMode; }
    @Override public void loadPersons() { keyword = ""; searchMode = false; listed(); }
    @Override public void searchPersons(String keyword) { this.keyword = keyword == null ? "" : keyword; searchMode = !this.keyword.isEmpty(); listed(); }
    @Override public void setPersonSelectedStatus(long personId, boolean selected) { if (selected) this.selected.add(personId); else this.selected.remove(personId); }
    @Override public void shouldLoadPhone(boolean loadPhone) { this.loadPhone = loadPhone; }

    private final class ViewModel extends IInviteParticipantViewModel {
        private Contact.Sections byLetter() { return new Contact.Sections(state.people, keyword); }
        @Override public IRcvContact cellForRowAtIndex(int section, int row) { return byLetter().cell(section, row); }
        @Override public int getCount() { return byLetter().count; }
        @Override public boolean isPersonInMeetingOrInWaitingRoom(long personId) {
            ActiveMeetingUiController m = state.activeMeeting;
            for (Contact c : state.people) if (c.id == personId && m != null && m.named(c.name) != null) return true;
            return false;
        }
        @Override public boolean isPersonSelected(long personId) { return selected.contains(personId); }
        @Override public int numberOfRowsInSection(int section) { return byLetter().rows(section); }
        @Override public int numberOfSections() { return byLetter().letters.size(); }
        @Override public ERcvContactSectionType sectionAtIndex(int index) { return ERcvContactSectionType.DIRECTORY; }
        @Override public String sectionStringAtIndex(int index) { ArrayList<String> l = byLetter().letters; return index >= 0 && index < l.size() ? l.get(index) : ""; }
        @Override public ArrayList<String> sectionStrings() { return byLetter().letters; }
        @Override public ArrayList<ERcvContactSectionType> sections() { ArrayList<ERcvContactSectionType> t = new ArrayList<>(); for (String l : byLetter().letters) t.add(ERcvContactSectionType.DIRECTORY); return t; }
        @Override public void setPersonSelectedStatus(long personId, boolean selected) { RrcInviteParticipantUiController.this.setPersonSelectedStatus(personId, selected); }
    }
}
