/*
 * Maps WebRTC signaling, ICE connection and ICE gathering states one to one onto the core's enums,
 * and pulls the session id out of an SDP text. Every method is static and keeps no state.
 */
package com.selvedex.pal.rcv.utils;

import com.selvedex.core.rcv.PeerConnectionGatheringState;
import com.selvedex.core.rcv.PeerConnectionIceState;
import com.selvedex.core.rcv.PeerConnectionSignalState;

import org.webrtc.PeerConnection;

/**
 * WebRTC peer connection states in the core's terms, and the session id of an SDP.
 */
public final class RcvPeerConectionUtils {
    private RcvPeerConectionUtils() {
    }

    public static PeerConnectionSignalState convertSignalState(PeerConnection.SignalingState state) {
        // A switch on a null state throws NullPointerException. The default branch covers CLOSED
        // and any value not listed.
        switch (state) {
            case STABLE: return PeerConnectionSignalState.STABLE;
            case HAVE_LOCAL_OFFER: return PeerConnectionSignalState.HAVELOCALOFFER;
            case HAVE_LOCAL_PRANSWER: return PeerConnectionSignalState.HAVELOCALPRANSWER;
            case HAVE_REMOTE_OFFER: return PeerConnectionSignalState.HAVEREMOTEOFFER;
            case HAVE_REMOTE_PRANSWER: return PeerConnectionSignalState.HAVEREMOTEPRANSWER;
            default: return PeerConnectionSignalState.CLOSED;
        }
    }

    public static PeerConnectionIceState convertIceState(PeerConnection.IceConnectionState state) {
        // As with signaling, CLOSED and anything unlisted fall through to the default.
        switch (state) {
            case NEW: return PeerConnectionIceState.NEW;
            case CHECKING: return PeerConnectionIceState.CHECKING;
            case CONNECTED: return PeerConnectionIceState.CONNECTED;
            case COMPLETED: return PeerConnectionIceState.COMPLETED;
            case FAILED: return PeerConnectionIceState.FAILED;
            case DISCONNECTED: return PeerConnectionIceState.DISCONNECTED;
            default: return PeerConnectionIceState.CLOSED;
        }
    }

    public static PeerConnectionGatheringState convertGatheringState(PeerConnection.IceGatheringState state) {
        // Only NEW and GATHERING are listed, so COMPLETE and any unknown value both map to
        // COMPLETE.
        switch (state) {
            case NEW: return PeerConnectionGatheringState.NEW;
            case GATHERING: return PeerConnectionGatheringState.GATHERING;
            default: return PeerConnectionGatheringState.COMPLETE;
        }
    }

    /** The sess-id field of the origin line "o=username sess-id sess-version nettype addrtype address". */
    public static String extractSessionId(String sdp) {
        if (sdp != null) {
            // Lines may end in CRLF or a bare LF. Only the first o= line is read, and a null SDP
            // gives an empty string.
            for (String line : sdp.split("\r?\n")) {
                if (line.startsWith("o=")) {
                    String[] fields = line.substring(2).trim().split("\\s+");
                    return fields.length > 1 ? fields[1] : "";
                }
            }
        }
        return "";
    }
}
