/*
 * Receives log records that LogObserverImpl forwards with converted levels.
 */
package com.ixlevan.rcrtc;

public interface IRCRTCLogListener {
    void onLog(String tag, RCRTCLogLevel level, String file, String message);
}
