package com.ixlevan.rtc;

/** Represents call state used by both low level sdk and application usages. */
public enum CallState {
    /**
     * Listed in lifecycle order from IDLE to DISCONNECTED, with RECONNECTING as a side state while
     * connected.
     */
    IDLE,
    PENDING,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED,
}
