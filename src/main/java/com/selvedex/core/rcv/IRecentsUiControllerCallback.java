/*
 * Called with the loaded meeting model and an error value when a loadRecent request finishes.
 */
package com.selvedex.core.rcv;

public abstract class IRecentsUiControllerCallback {
    public abstract void didFinishLoading(IRecentsMeetingModel meetingModel,IMeetingError error);
}
