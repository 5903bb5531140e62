/*
 * Immutable pair of a type string and an sdp string, each stored as given, null included.
 */
package com.ixlevan.rtc;

public final class PeerConnectionSdp {

    /*package*/ final String mType;

    /*package*/ final String mSdp;

    public PeerConnectionSdp(
            String type,
            String sdp) {
        this.mType = type;
        this.mSdp = sdp;
    }

    public String getType() {
        return mType;
    }

    public String getSdp() {
        return mSdp;
    }

    @Override
    public String toString() {
        // Prints the whole sdp text inline, so the output spans several lines whenever that text
        // contains line breaks.
        return "PeerConnectionSdp{" +
                "mType=" + mType +
                "," + "mSdp=" + mSdp +
                "}";
    }

}
