/*
 * Receives closed-caption callbacks: a list of caption events, plus enable and disable notices
 * with a flag for whether switching meetings caused them.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public /*non-final*/ abstract class IClosedCaptionsListener
{
    public abstract void onCcEvent(ArrayList<IClosedCaptionsEventData> events);

    public abstract void onEnableCc(boolean fromSwitchingMeetings);

    public abstract void onDisableCc(boolean fromSwitchingMeetings);
}
