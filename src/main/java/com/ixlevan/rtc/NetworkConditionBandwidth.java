/*
 * Immutable holder for one bandwidth measurement: a result code plus bandwidth, packet loss and
 * jitter, all ints fixed at construction. The fields are package-private and final, so code in
 * this package may read them directly. toString lists all four by field name.
 */
package com.ixlevan.rtc;

public final class NetworkConditionBandwidth
{
    final int mResultCode;
    final int mBandwidth;
    final int mPacketLoss;
    final int mJitter;
    
    public NetworkConditionBandwidth(final int resultCode,final int bandwidth,final int packetLoss,final int jitter) {
        this.mResultCode = resultCode;
        this.mBandwidth=bandwidth;
        this.mPacketLoss=packetLoss;
        this.mJitter=jitter;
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
    
    
    @Override
    public String toString() {
        return "NetworkConditionBandwidth{mResultCode=" + this.mResultCode + ",mBandwidth=" + this.mBandwidth + ",mPacketLoss=" + this.mPacketLoss + ",mJitter=" + this.mJitter + "}";
    }
}
