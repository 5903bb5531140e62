/* Stand-in for the native core (see StandIn): who gets the meeting's recording: the room (its host) picks one of the account's people (the run names them) before the first recording, which then starts. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

final class ShareRecordingUiController extends com.selvedex.core.rcv.IShareRecordingUiController {
    private final StandIn state = StandIn.get();
    private final ViewModel viewModel = new ViewModel();
    private final Set<Long> selected = new HashSet<>();
    private String keyword = "";
    boolean searchingMode;
    IShareRecordingDelegate delegate;

    @Override public void setDelegate(IShareRecordingDelegate delegate) { this.delegate = delegate; }
    @Override public IShareRecordingViewModel getViewModel() { return viewModel; }
    @Override public void searchPersons(String key) {
        keyword = key == null ? "" : key;
        searchingMode = !keyword.isEmpty();
        IShareRecordingDelegate d = delegate;
        if (d != null) StandIn.post(() -> d.onUpdateList(this));
    }
    @Override public boolean isSearchingMode() { return searchingMode; }
    /** Before the meeting's first recording, its host chooses who gets it. */
    @Override public boolean enableToShareRecording() {
        ActiveMeetingUiController m = state.activeMeeting;
        return m != null && m.local.participant.isModerator() && m.recording.receiver == null && !state.people.isEmpty();
    }
    /** The chosen person gets the recording, which starts; refused when the choice is no longer open or the person is not the account's. */
    @Override public boolean setRecordingReceiver(ArrayList<IRcvContact> participants, ISetRecordingReceiverCallback callback) {
        Contact to = null;
        if (enableToShareRecording() && participants.size() == 1)
            for (Contact c : state.people) if (c.id == participants.get(0).getId()) to = c;
        if (to != null) {
            state.activeMeeting.recording.receiver = to;
            state.activeMeeting.recording.setRecordingStatus(true);
        }
        MeetingErrorType result = to != null ? MeetingErrorType.STATUS_OK : MeetingErrorType.TAP_NOT_AUTHORIZED_ERROR;
        StandIn.post(() -> callback.onShareResult(result));
        return to != null;
    }
    @Override public void setPersonSelectedStatus(long participantId, boolean status) { if (status) selected.add(participantId); else selected.remove(participantId); }

    private final class ViewModel extends IShareRecordingViewModel {
        private Contact.Sections byLetter() { return new Contact.Sections(state.people, keyword); }
        @Override public int numberOfSections() { return byLetter().letters.size(); }
        @Override public int numberOfRowsInSection(int sectionIndex) { return byLetter().rows(sectionIndex); }
        @Override public IRcvContact cellForRowAtIndex(int sectionIndex, int rowIndex) { return byLetter().cell(sectionIndex, rowIndex); }
        @Override public int getCount() { return byLetter().count; }
        @Override public ArrayList<String> sections() { return byLetter().letters; }
        @Override public String sectionAtIndex(int sectionIndex) { ArrayList<String> l = byLetter().letters; return sectionIndex >= 0 && sectionIndex < l.size() ? l.get(sectionIndex) : ""; }
        @Override public boolean isPersonSelected(long participantId) { return selected.contains(participantId); }
    }
}
