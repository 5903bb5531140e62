/*
 * Receives engine state changes and named events with string key-value data.
 */
package com.ixlevan.rcrtc;

import java.util.HashMap;

public interface IRCRTCEngineListener {
    void onStateChanged(RCRTCEngineState state);

    void onEventReported(String event, HashMap<String, String> hashMap);
}
