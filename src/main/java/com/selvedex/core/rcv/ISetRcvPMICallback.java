/*
 * Java callback reporting the outcome of setting a personal meeting ID, as an error code plus a
 * string value.
 */
package com.selvedex.core.rcv;

public abstract class ISetRcvPMICallback {
    public abstract void onPMISet(ESetPersonalMeetingIdError eSetPersonalMeetingIdError, String value);
}
