/*
 * Callbacks from a personal meeting UI controller: a successful load, errors during a load or
 * later (each with the controller and an IMeetingError), and new PMI and join URI strings.
 */
package com.selvedex.core.rcv;

public abstract class IPersonalMeetingDelegate {

    public abstract void onLoad(IPersonalMeetingUiController controller);

    public abstract void onLoadHandleError(IPersonalMeetingUiController controller, IMeetingError error);

    public abstract void onHandleError(IPersonalMeetingUiController controller, IMeetingError error);

    public abstract void onUpdateRcvPMI(String pmi);

    public abstract void onUpdateRcvJoinUri(String joinUri);

}
