/*
 * Contract for one call: read call and state, set audio routes, report hold, end, stats.
 */
package com.poly.polyos.call;

public interface CallSession {
  Call getCall();
  Call.CallState getCallState();
  boolean setAudioRoutes(AudioRoute[] routes);
  AudioRoute[] getAudioRoutes();
  void requestCallResume();
  void notifyCallEnded();
  void notifyCallOnHold();
  void notifyCallStats(CallStats callStats);
}
