/*
 * Callback contract for engine notifications: state changes, and named events that carry string
 * key-value details.
 */
package com.ixlevan.rtc;

import java.util.HashMap;

public abstract class EngineObserver {

public abstract void onStateChanged(EngineState engineState);

    public abstract void onEventReported(String s, HashMap<String, String> hashMap);
}
