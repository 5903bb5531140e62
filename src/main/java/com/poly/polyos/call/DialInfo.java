/*
 * Plain data holder for a dial request's address, meeting, participants and extras.
 */
package com.poly.polyos.call;

import android.os.Bundle;

/**
 * DialInfo
 */
public class DialInfo {
  public Bundle callData;
  public String meetingId;
  public String dialAddress;
  public Participant[] participants;
}
