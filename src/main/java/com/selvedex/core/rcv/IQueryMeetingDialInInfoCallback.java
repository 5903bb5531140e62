/*
 * Gets the dial-in lookup result: a success flag, a phone number and an access code.
 */
package com.selvedex.core.rcv;

public abstract class IQueryMeetingDialInInfoCallback {
    public abstract void onRcvDialInInfo(boolean success, String phoneNumber, String accessCode);
}
