/*
 * Callbacks about a call: request granted or denied, ending, holding and resuming a session,
 * asking whether a session can be held, and starting a meeting.
 */
package com.poly.polyos.call;

/** IPolyCallListener */
public interface IPolyCallListener {
  abstract void onRequestGranted(com.poly.polyos.call.Call call, com.poly.polyos.call.CallSession session);
  abstract void onRequestDenied(com.poly.polyos.call.Call call);
  abstract void endCall(com.poly.polyos.call.CallSession session);
  abstract boolean canHoldCall(com.poly.polyos.call.CallSession session);
  abstract void holdCall(com.poly.polyos.call.CallSession session);
  abstract void resumeCall(com.poly.polyos.call.CallSession session);
  /**Start a new meeting */
  abstract boolean startMeeting(Meeting meeting);
}
