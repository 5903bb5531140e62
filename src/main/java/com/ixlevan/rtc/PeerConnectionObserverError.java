package com.ixlevan.rtc;

/**
 * Failures reported by the peer connection observer during SDP negotiation.
 */
public enum PeerConnectionObserverError {
    // SDK couldn't create local SDP
    CREATE_LOCAL_SDP_ERROR,
    // SDK couldn't set local SDP
    SET_LOCAL_SDP_ERROR,
    // Couldn't set remote SDP.
    SET_REMOTE_SDP_ERROR,
    // SDK couldn't create answer
    CREATE_ANSWER_ERROR,
}
