/*
 * Callback that gets a presentation request's meeting item together with an error value.
 */
package com.selvedex.core.rcv;

public abstract class IPresentationMeetingCallback {
    public abstract void onPresentation(IMeetingItemWrapper iMeetingItemWrapper, IMeetingError iMeetingError);
}
