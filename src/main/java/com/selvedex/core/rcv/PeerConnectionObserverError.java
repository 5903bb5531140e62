/*
 * Four failure kinds: local SDP creation, setting local or remote SDP, answer creation.
 */
package com.selvedex.core.rcv;

public enum PeerConnectionObserverError {

     CREATE_LOCAL_SDP_ERROR,

    SET_LOCAL_SDP_ERROR,

    SET_REMOTE_SDP_ERROR,

    CREATE_ANSWER_ERROR
}
