/*
 * Listener installed through ISpeakerListUiController.setDelegate. didChangeData reports one
 * participant, its DataChangeType, and its from and to locations.
 */
package com.selvedex.core.rcv;

public abstract class ISpeakerListDelegate {
    public abstract void onActiveCountChange(int count);

    public abstract void willChangeData(ISpeakerListViewModel viewModel);
    public abstract void didChangeData(ISpeakerListViewModel viewModel, IParticipant participant, long fromLoc, DataChangeType type, long toLoc);
    public abstract void endChangeData(ISpeakerListViewModel viewModel);

    public abstract void onListUpdate(ISpeakerListViewModel viewModel);
}
