/* Stand-in for the native core (see StandIn): the host gallery's pages of the meeting's people with video (HostGallerySpeakers). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

final class RoomsHostGalleryVideoSpeakerListUiController extends com.selvedex.core.rcv.IRoomsHostGalleryVideoSpeakerListUiController {
    private final HostGallerySpeakers speakers;
    RoomsHostGalleryVideoSpeakerListUiController(ActiveMeetingUiController meeting) { speakers = new HostGallerySpeakers(meeting, true); }

    @Override public int getActiveCount() { return speakers.activeCount(); }
    @Override public ISpeakerListViewModel getSpeakerListViewModel() { return speakers.viewModel; }
    @Override public void load() { speakers.load(); }
    @Override public void onDestroy() { speakers.setDelegate(null); }
    @Override public void setDelegate(IRoomSpeakerListDelegate delegate) { speakers.setDelegate(delegate); }
    @Override public void setPageIndex(int pageIndex) { speakers.setPageIndex(pageIndex); }
    @Override public void setPageSize(int pageSize) { speakers.setPageSize(pageSize); }
    @Override public void setSpeakerCellSize(int width, int height) {  }
}
