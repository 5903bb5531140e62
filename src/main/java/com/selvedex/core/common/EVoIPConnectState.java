package com.selvedex.core.common;

/**
 * VoIP connect states
 */

public enum EVoIPConnectState {
    /**
     * VoIP connection is not established
     */
    IDLE,
    /**
     * VoIP is establishing connection; SDK will retry forth and back inside this state
     */
    CONNECTING,
    /**
     * VoIP connection is abnormal; SDK will try reconnecting and retrying within this state
     */
    RECONNECTING,
    /**
     * VoIP connected
     */
    CONNECTED
}
