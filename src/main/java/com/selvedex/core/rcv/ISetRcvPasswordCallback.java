/*
 * Java callback for a password-setting result. It reuses ESetPersonalMeetingIdError rather than a
 * password-specific error type.
 */
package com.selvedex.core.rcv;

public abstract class ISetRcvPasswordCallback {
    public abstract void onPasswordSet(ESetPersonalMeetingIdError eSetPersonalMeetingIdError, String value);
}
