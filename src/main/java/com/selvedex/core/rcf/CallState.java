/*
 * Lists the states a CallDetail can report through its state field.
 */
package com.selvedex.core.rcf;

public enum CallState {
    IDLE,
    PENDING,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED;
}
