/*
 * Receives change notifications from a recents list view model: willChangeData and endChangeData
 * hooks, per-change didChangeData calls with an index, change type and count, and error,
 * list-update and active-count events.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsViewModelDelegate {

    public abstract void didChangeData(IRecentsListViewModel viewModel,IRecentsMeetingModel model,long index,DataChangeType changeType,long count);

    public abstract void willChangeData(IRecentsListViewModel viewModel);

    public abstract void endChangeData(IRecentsListViewModel viewModel);

    public abstract void onHandleError(IRecentsListViewModel viewModel,RecentsMeetingErrorType errorType);

    public abstract void onListUpdate(IRecentsListViewModel viewModel);

    public abstract void onActiveCountChange(IRecentsListViewModel viewModel, int totalCount);

}
