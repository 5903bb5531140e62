/*
 * Mutable call description with lifecycle-state and direction enums, serialized by
 * Call$$Parcelable.
 */
package com.poly.polyos.call;

public class Call {

  public enum CallState {
    REQUEST,
    ACTIVE,
    HOLD,
    ENDED
  }

  public enum CallDirection {
    INCOMING,
    OUTGOING
  }

  public String callId;
  public DialInfo dialInfo;
  public CallDirection callDirection;
  public boolean video;
  public boolean audio;
  public boolean content;
}
