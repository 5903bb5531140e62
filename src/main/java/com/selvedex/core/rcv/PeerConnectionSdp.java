/*
 * Immutable pair of an SDP type and SDP text, stored and returned as given without validation.
 */
package com.selvedex.core.rcv;

public final class PeerConnectionSdp {
    final String type;
    final String sdp;

    public PeerConnectionSdp(String type, String sdp) {
        this.type = type;
        this.sdp = sdp;
    }

    public String getType() {
        return type;
    }

    public String getSdp() {
        return sdp;
    }
}
