/*
 * Java-implemented callback receiving a meeting-id check result string and its MeetingErrorType.
 */
package com.selvedex.core.rcv;

public abstract class ICheckMeetingIdCallback {
  abstract public void onCheckResult(String result,MeetingErrorType type);
}
