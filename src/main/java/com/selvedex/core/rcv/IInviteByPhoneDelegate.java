/*
 * Receives the result of a phone call and the contact matched for a number.
 */
package com.selvedex.core.rcv;

public abstract class IInviteByPhoneDelegate {
    public abstract void onCallResult(ECallResult result);

    public abstract void onContactMatch(IRcvContact contact);
}
