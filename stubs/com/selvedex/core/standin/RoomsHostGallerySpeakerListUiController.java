/* Stand-in for the native core (see StandIn): the host gallery's pages of all the meeting's people (HostGallerySpeakers). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

final class RoomsHostGallerySpeakerListUiController extends com.selvedex.core.rcv.IRoomsHostGallerySpeakerListUiController {
    private final HostGallerySpeakers speakers;
    RoomsHostGallerySpeakerListUiController(ActiveMeetingUiController meeting) { speakers = new HostGallerySpeakers(meeting, false); }

    @Override public void setPageSize(int pageSize) { speakers.setPageSize(pageSize); }
    @Override public void setPageIndex(int pageIndex) { speakers.setPageIndex(pageIndex); }
    @Override public ISpeakerListViewModel getSpeakerListViewModel() { return speakers.viewModel; }
    @Override public void setDelegate(IRoomSpeakerListDelegate delegate) { speakers.setDelegate(delegate); }
    @Override public void load() { speakers.load(); }
    @Override public void onDestroy() { speakers.setDelegate(null); }
    @Override public int getActiveCount() { return speakers.activeCount(); }
    @Override public void setSpeakerCellSize(int width, int height) {  }
    @Override public void setIgnoreSpeakingState(boolean ignoreSpeakingState) {  }
}
