/*
 * Immutable bandwidth result of a network-condition check: a result code with bandwidth, packet
 * loss and jitter, all ints.
 */
package com.ixlevan.rcrtc;

final class NetworkConditionBandwidth {
    final int mBandwidth;
    final int mJitter;
    final int mPacketLoss;
    final int mResultCode;

    /**
     * Arguments come in the order result code, bandwidth, packet loss, jitter, which differs from
     * the field declaration order, so positional calls must follow this list.
     */
    public NetworkConditionBandwidth(int resultCode, int bandwidth, int packetLoss, int jitter) {
        this.mResultCode = resultCode;
        this.mBandwidth = bandwidth;
        this.mPacketLoss = packetLoss;
        this.mJitter = jitter;
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public int getBandwidth() {
        return this.mBandwidth;
    }

    public int getPacketLoss() {
        return this.mPacketLoss;
    }

    public int getJitter() {
        return this.mJitter;
    }

    public String toString() {
        return "NetworkConditionBandwidth{mResultCode=" + this.mResultCode + ",mBandwidth=" + this.mBandwidth + ",mPacketLoss=" + this.mPacketLoss + ",mJitter=" + this.mJitter + "}";
    }
}
