/*
 * Carries one ICE candidate in SDP form: a media id string, the candidate text and the integer
 * index of its media line, all fixed at construction.
 */
package com.selvedex.core.rcv;

public final class XIceCandidate {
    final String sdpMid;

    final String sdp;

    /**
     * Primitive, so it is never null. Any int, negative ones included, is accepted without a
     * check.
     */
    final int sdpMLineIndex;

    public XIceCandidate(String sdpMid, String sdp, int sdpMLineIndex) {
        this.sdpMid = sdpMid;
        this.sdp = sdp;
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public String getSdpMid() {
        return sdpMid;
    }

    public String getSdp() {
        return sdp;
    }

    public int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    @Override
    public String toString() {
        return "XIceCandidate{"
                + "sdpMid=" + sdpMid
                + ",sdp=" + sdp
                + ",sdpMLineIndex=" + sdpMLineIndex
                + "}";
    }
}
