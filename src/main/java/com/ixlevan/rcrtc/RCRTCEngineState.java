/*
 * Lists the engine lifecycle states, from idle through running to destroyed.
 */
package com.ixlevan.rcrtc;

public enum RCRTCEngineState {
    RcrtcEngineStateIdle,
    RcrtcEngineStateRunning,
    RcrtcEngineStateDestroying,
    RcrtcEngineStateDestroyed,
}
