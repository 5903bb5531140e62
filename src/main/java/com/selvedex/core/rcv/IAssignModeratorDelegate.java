package com.selvedex.core.rcv;

/**
 * Delegate to get notified when the assign moderator dialog updates.
 */
public abstract class IAssignModeratorDelegate {
    /**
     * Called when the list is refreshed or there are results from searching.
     * @param view_model the view model of the assign moderator dialog.
     * @param is_searching indicate whether the list being updated is search results.
     */
    public abstract void onListUpdate(IAssignModeratorViewModel view_model, boolean is_searching);

    /**
     * Called when assigning a moderator (regardless of success).
     * @param is_success indicates whether the action succeeded.
     */
    public abstract void onAssignModerator(boolean is_success);

    /**
     * Called when the search bar needs to be updated because the user assigns a moderator.
     */
    public abstract void onUpdateSearchBar();

    /**
     * Called when the user should be taken out of the current meeting.
     */
    public abstract void shouldLeaveMeeting();
}
