/*
 * Abstract observer for progress updates with a message, and a finish call carrying a map of
 * string keys to inner string maps.
 */
package com.ixlevan.rtc;

import java.util.HashMap;

public abstract class NetworkConditionObserver {

    public abstract void onProgressNetworkCondition(final int progress, final String message);

    public abstract void onFinishNetworkCondition(final HashMap<String, HashMap<String, String>> report);
}
