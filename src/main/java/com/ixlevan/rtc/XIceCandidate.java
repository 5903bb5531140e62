/*
 * Carries one candidate as two strings and an int index, exposed through getters and printed by
 * toString.
 */
package com.ixlevan.rtc;

public final class XIceCandidate {
    final String mSdpMid;
    final String mSdp;
    final int mSdpMLineIndex;

    /**
     * sdpMid and sdp are both String, so swapping them compiles and silently stores each in the
     * other's field; callers must keep sdpMid first.
     */
    public XIceCandidate(String sdpMid, String sdp, int sdpMLineIndex) {
        this.mSdpMid = sdpMid;
        this.mSdp = sdp;
        this.mSdpMLineIndex = sdpMLineIndex;
    }

    public String getSdpMid() {
        return mSdpMid;
    }

    public String getSdp() {
        return mSdp;
    }

    public int getSdpMLineIndex() {
        return mSdpMLineIndex;
    }

    @Override
    public String toString(){
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XIceCandidate{");
        stringBuilderResult.append("mSdpMid=").append(mSdpMid).append(",");
        stringBuilderResult.append("mSdp=").append(mSdp).append(",");
        stringBuilderResult.append("mSdpMLineIndex=").append(mSdpMLineIndex).append("}");
        return stringBuilderResult.toString();
    }
}
