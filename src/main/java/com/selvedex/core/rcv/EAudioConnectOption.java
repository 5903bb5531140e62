/*
 * Three audio-connect options: USE_DEFAULT, an explicit CONNECT, or DONOT_CONNECT.
 */
package com.selvedex.core.rcv;

public enum EAudioConnectOption {
    USE_DEFAULT,
    CONNECT,
    DONOT_CONNECT
}
