package com.selvedex.core.common;

/**
 * Output callback for JoinNow view model
 */
public abstract class IJoinNowViewModelDelegate {
    /**
     * Callback to handle event data
     */
    public abstract void onEventsDataReady();

    /**
     * Callback to handle events data for refresh
     */
    public abstract void onRefreshEventsDataReady();

    /**
     * Callback to handle event data
     */
    public abstract void onLoadEvent(IJoinNowEvent event);
}
