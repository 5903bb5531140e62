/* Stand-in for the native core (see StandIn): the host's view of the meeting's people, read from the meeting's participant list:
 * the gallery's pages of speakers (all of them, or those with video; who spoke last first, the rest as they joined), the active
 * speaker (who spoke last and is not the room, else the first one who is not the room) and who is speaking. Each keeps its delegate and tells it again whenever the meeting reports an update. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import java.util.ArrayList;
import java.util.List;

final class HostGallerySpeakers {
    private final ActiveMeetingUiController meeting;
    private final boolean videoOnly;
    private int pageSize = 1;
    private int pageIndex;
    private IRoomSpeakerListDelegate delegate;
    final ISpeakerListViewModel viewModel = new Page();

    HostGallerySpeakers(ActiveMeetingUiController meeting, boolean videoOnly) {
        this.meeting = meeting;
        this.videoOnly = videoOnly;
        meeting.setDelegate(new Updates(() -> { IRoomSpeakerListDelegate d = delegate; if (d != null) d.onListUpdate(viewModel); }));
    }

    /** The meeting's connected people, as its participant list holds them. */
    static List<IParticipant> active(ActiveMeetingUiController meeting) {
        IParticipantListViewModel list = meeting.getParticipantListUiController().getParticipantListViewModel();
        List<IParticipant> people = new ArrayList<>();
        for (int s = 0; s < list.numberOfSection(); s++) {
            if (list.sectionType(s) != ParticipantSectionType.ACTIVE) continue;
            for (int r = 0; r < list.numberOfRowsInSection(s); r++) people.add(list.cellForRowAtIndex(s, r));
        }
        return people;
    }

    /** Who the room watches: who spoke last and is not the room, else the first person who is not the room, else the room itself. */
    static IParticipant speaker(ActiveMeetingUiController meeting) {
        List<IParticipant> people = active(meeting);
        IParticipant last = null;
        for (IParticipant p : people) if (!p.isMe() && (last == null || ((Participant) p).spoke > ((Participant) last).spoke)) last = p;
        return last != null ? last : people.isEmpty() ? null : people.get(0);
    }

    private List<IParticipant> speakers() {
        List<IParticipant> all = new ArrayList<>();
        for (IParticipant p : active(meeting)) if (!videoOnly || p.hasVideo()) all.add(p);
        all.sort(java.util.Comparator.comparingLong(p -> -((Participant) p).spoke));
        return all;
    }

    private List<IParticipant> page() {
        List<IParticipant> all = speakers();
        int from = Math.min(all.size(), pageIndex * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    int pageCount() { return Math.max(1, (speakers().size() + pageSize - 1) / pageSize); }
    int activeCount() { return speakers().size(); }
    void setPageSize(int size) { pageSize = Math.max(1, size); }
    void setPageIndex(int index) {
        pageIndex = Math.max(0, Math.min(index, pageCount() - 1));
        IRoomSpeakerListDelegate d = delegate;
        int i = pageIndex;
        if (d != null) StandIn.post(() -> d.onPageIndexChanged(i));
    }
    void setDelegate(IRoomSpeakerListDelegate d) { delegate = d; }
    void load() {
        IRoomSpeakerListDelegate d = delegate;
        if (d == null) return;
        int pages = pageCount();
        int count = activeCount();
        StandIn.post(() -> { d.onPageCountChanged(pages); d.onActiveCountChange(count); d.onListUpdate(viewModel); });
    }

    /** One section: the speakers of the current page. */
    private final class Page extends ISpeakerListViewModel {
        @Override public int numberOfSection() { return 1; }
        @Override public int numberOfRowsInSection(int sectionIndex) { return sectionIndex == 0 ? page().size() : 0; }
        @Override public IParticipant cellForRowAtIndex(int sectionIndex, int rowIndex) { return page().get(rowIndex); }
        @Override public int totalCount() { return speakers().size(); }
        @Override public void onDestroy() {  }
    }

    /** Hears the meeting's updates (someone joined, left, muted) and runs the given refresh. */
    static final class Updates extends IActiveMeetingDelegate {
        private final Runnable refresh;
        Updates(Runnable refresh) { this.refresh = refresh; }
        @Override public void onUpdate(IActiveMeetingUiController controller) { refresh.run(); }
        @Override public void onBreakoutRoomsEventChange(EBreakoutRoomsEventType eventType, IMeetingError error) { }
        @Override public void onError(IMeetingError error, IActiveMeetingUiController controller) { }
        @Override public void onMeetingRequirePassword(boolean lastAttemptFailed, boolean untilFindOut) { }
        @Override public void onMeetingEnded(IMeetingError reason, IActiveMeetingUiController controller) { }
        @Override public void onMeetingStatusChange(ActiveMeetingStatus status) { }
        @Override public void onEndPlayWelcomePrompt() { }
    }
}
