/*
 * Java-implemented callback that receives a meeting cancellation's IMeetingError result.
 */
package com.selvedex.core.rcv;

public abstract class ICancelMeetingCallback {
  abstract public void onCancelMeeting(IMeetingError error);
}
