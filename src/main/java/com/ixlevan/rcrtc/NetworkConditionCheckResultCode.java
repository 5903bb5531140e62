/*
 * Integer result codes for a network-condition check, 0 meaning OK and 1 to 8 naming distinct
 * failures such as a timeout or an unreachable server; the class holds no state, so toString
 * prints empty braces.
 */
package com.ixlevan.rcrtc;

final class NetworkConditionCheckResultCode {
    /**
     * Constants are listed by name, not by value.
     */
    public static final int NETWORK_CONDITION_CHECK_RESULT_INVALID_PARAMETER = 3;
    public static final int NETWORK_CONDITION_CHECK_RESULT_METHOD_NOT_SUPPORTED = 4;
    public static final int NETWORK_CONDITION_CHECK_RESULT_OK = 0;
    public static final int NETWORK_CONDITION_CHECK_RESULT_PREVIOUS_NOT_DONE = 1;
    public static final int NETWORK_CONDITION_CHECK_RESULT_SDK_INIT_ERROR = 5;
    public static final int NETWORK_CONDITION_CHECK_RESULT_SERVER_NOT_REACHABLE = 2;
    public static final int NETWORK_CONDITION_CHECK_RESULT_STOPPED_BY_USER = 6;
    public static final int NETWORK_CONDITION_CHECK_RESULT_TIME_OUT = 7;
    public static final int NETWORK_CONDITION_CHECK_RESULT_UNKNOWN_ERROR = 8;

    public NetworkConditionCheckResultCode() {
    }

    public String toString() {
        return "NetworkConditionCheckResultCode{}";
    }
}
