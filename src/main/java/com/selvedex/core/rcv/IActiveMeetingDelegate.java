package com.selvedex.core.rcv;

/**
 * Every callback is abstract, so a subclass must implement all seven methods, even the ones it
 * ignores.
 */
public abstract class IActiveMeetingDelegate {
    /**
     * Called when there is a new event or the status of an existing event changes.
     * @param eventType event type of the breakout rooms reporter event
     * @param error error of the breakout rooms reporter event
     */
    public abstract void onBreakoutRoomsEventChange(EBreakoutRoomsEventType eventType, IMeetingError error);

    /**
     * Called when an error occurs.
     * This includes errors where user is not allowed to join, or user is moved to waiting room.
     * @param error caused error
     * @param controller controller of the meeting that's associated with the error
     */
    public abstract void onError(IMeetingError error, IActiveMeetingUiController controller);

    /**
     * Called when the meeting requires password.
     */
    public abstract void onMeetingRequirePassword(boolean last_attempt_failed, boolean until_find_out);

    /**
     * Called when meeting ended.
     * @param reason empty if meeting is manually ended, otherwise associated error
     * @param controller controller of the meeting that just ended
     */
    public abstract void onMeetingEnded(IMeetingError reason, IActiveMeetingUiController controller);

    /**
     * Called when meeting status changed.
     * It can be used to detect that the meeting is connecting, has entered the waiting room, etc.
     * @param status updated status
     */
    public abstract void onMeetingStatusChange(ActiveMeetingStatus status);

    /**
     * Called when noticeable change occurs in the UI.
     * @param controller controller whose UI is updated
     */
    public abstract void onUpdate(IActiveMeetingUiController controller);

    /**
     * Called when the welcome announcement ends.
     */
    public abstract void onEndPlayWelcomePrompt();
};
