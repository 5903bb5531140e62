/*
 * Callback that reports the result of posting a message through a single error argument.
 */
package com.selvedex.core.rcv;

public abstract class IPostMessageCallback {
    public abstract void onResult(IMeetingError iMeetingError);
}
