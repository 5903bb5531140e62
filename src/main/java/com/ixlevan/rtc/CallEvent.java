/*
 * Immutable carrier of three strings: a type, a feature and a payload kept as text and never
 * parsed here. All three are fixed in the constructor and returned unchanged by the getters, and
 * toString prints all three.
 */
package com.ixlevan.rtc;

public final class CallEvent {
    public CallEvent(
            String type,
            String feature,
            String jsonPayload) {
        this.mType = type;
        this.mFeature = feature;
        this.mJsonPayload = jsonPayload;
    }

    public String getType() {
        return mType;
    }

    public String getFeature() {
        return mFeature;
    }

    public String getJsonPayload() {
        return mJsonPayload;
    }

    @Override
    public String toString() {
        return "CallEvent{" +
                "mType=" + mType +
                "," + "mFeature=" + mFeature +
                "," + "mJsonPayload=" + mJsonPayload +
                "}";
    }

    final String mType;

    final String mFeature;

    final String mJsonPayload;
}
