/*
 * Immutable holder for a DNS check result: a result code, an IP address string, and average,
 * minimum and maximum latency. The constructor sets all of them, and getters read them back.
 */
package com.ixlevan.rtc;

public final class NetworkConditionDns
{
    final int mResultCode;
    final String mIpAddr;
    final int mAveLatency;
    final int mMinLatency;
    final int mMaxLatency;
    
    /**
     * Arguments are stored as given. Nothing checks that the minimum is at most the average or
     * maximum, and a null ipAddr is kept and printed by toString as null.
     */
    public NetworkConditionDns(final int resultCode,final String ipAddr,final int aveLatency,final int minLatency, final int maxLatency) {
        this.mResultCode = resultCode;
        this.mIpAddr=ipAddr;
        this.mAveLatency=aveLatency;
        this.mMinLatency=minLatency;
        this.mMaxLatency=maxLatency;
    }
    
    public int getResultCode() {
        return this.mResultCode;
    }
    public String getIpAddr() {
        return this.mIpAddr;
    }
    public int getAveLatency() {
        return this.mAveLatency;
    }
    public int getMinLatency() {
        return this.mMinLatency;
    }
    public int getMaxLatency() {
        return this.mMaxLatency;
    }
    
    
    @Override
    public String toString() {
        return "NetworkConditionDns{mResultCode=" + this.mResultCode + ",mIpAddr=" + this.mIpAddr + ",mAveLatency=" + this.mAveLatency + ",mMinLatency=" + this.mMinLatency+ ",mMaxLatency=" + this.mMaxLatency + "}";
    }
}
