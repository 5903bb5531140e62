/*
 * Callback contract accepted through setDelegate by every speaker list controller in this package.
 * Subclasses receive data-change notifications about an ISpeakerListViewModel, plus page and
 * active-count updates as plain ints; the class keeps no state.
 */
package com.selvedex.core.rcv;

/**
 * Speaker list delegate
 */
public abstract class IRoomSpeakerListDelegate {
    public abstract void willChangeData(ISpeakerListViewModel speakerListViewModel);

    /**
     * index and newIndex are long, unlike the int page values, and arrive together with the
     * participant and a DataChangeType.
     */
    public abstract void didChangeData(ISpeakerListViewModel speakerListViewModel, IParticipant participant, long index, DataChangeType dataChangeType, long newIndex);

    public abstract void endChangeData(ISpeakerListViewModel speakerListViewModel);

    public abstract void onPageCountChanged(int pageCount);

    public abstract void onPageIndexChanged(int pageIndex);

    public abstract void onActiveCountChange(int activeCount);

    public abstract void onListUpdate(ISpeakerListViewModel speakerListViewModel);
}
