/*
 * Callback set for layout configuration events: view and status updates, show-all-participants
 * changes and three error reports, each naming the IMeetingLayoutConfigUiController involved, with
 * an IMeetingError on the error paths. Argument order differs between methods: onLayoutViewUpdate
 * takes the flag first, onLayoutStatusUpdate the controller first.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingLayoutConfigDelegate {
    public abstract void onLayoutViewUpdate(boolean enabled, IMeetingLayoutConfigUiController controller);

    public abstract void onLayoutStatusUpdate(IMeetingLayoutConfigUiController controller, boolean enabled);

    public abstract void onShowAllParticipantsChanged(boolean showAll, IMeetingLayoutConfigUiController controller);

    public abstract void onSelectMeetingLayoutError(IMeetingLayoutConfigUiController controller, IMeetingError error);

    public abstract void onSelectShowAllParticipantsError(IMeetingLayoutConfigUiController controller, IMeetingError error);

    public abstract void onChangeThumbnailError(IMeetingLayoutConfigUiController controller, IMeetingError error);
}
