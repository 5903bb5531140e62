/*
 * Seven room connection states, including token-fetch and subscribe results.
 */
package com.selvedex.core.rcv;

public enum ERoomsConnectionStatus {
    INIT_CONNECT,
    CONNECTING,
    RE_CONNECTING,
    CONNECTED,
    FETCH_PUBNUB_TOKEN_ERROR,
    SUBSCRIBE_ERROR,
    FETCH_PUBNUB_TOKEN_SUCCESS
}
