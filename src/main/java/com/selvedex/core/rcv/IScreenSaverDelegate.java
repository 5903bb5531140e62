/*
 * Java-implemented callbacks for the screen saver's attract-mode timer, enable state and send
 * results, registered through IScreenSaverUiController.setDelegate.
 */
package com.selvedex.core.rcv;

public abstract class IScreenSaverDelegate {
    public abstract void onAttractModeTimesUp();

    public abstract void onResetAttractModeTimer();

    public abstract void onScreenSaverEnable(boolean enable);

    public abstract void onSendResult(IMeetingError iMeetingError);

    public abstract void onStopAttractModeTimer();
}
