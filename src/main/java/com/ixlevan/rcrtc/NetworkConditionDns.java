/*
 * Immutable DNS result of a network-condition check: a result code, an IP address string, and
 * average, minimum and maximum latency as ints.
 */
package com.ixlevan.rcrtc;

final class NetworkConditionDns {
    final int mAveLatency;
    final String mIpAddr;
    final int mMaxLatency;
    final int mMinLatency;
    final int mResultCode;

    /**
     * Latencies follow the address in average, minimum, maximum order, unlike the field
     * declaration order.
     */
    public NetworkConditionDns(int resultCode, String ipAddr, int aveLatency, int minLatency, int maxLatency) {
        this.mResultCode = resultCode;
        this.mIpAddr = ipAddr;
        this.mAveLatency = aveLatency;
        this.mMinLatency = minLatency;
        this.mMaxLatency = maxLatency;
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

    public String toString() {
        // A null mIpAddr is printed as the text null by string concatenation.
        return "NetworkConditionDns{mResultCode=" + this.mResultCode + ",mIpAddr=" + this.mIpAddr + ",mAveLatency=" + this.mAveLatency + ",mMinLatency=" + this.mMinLatency + ",mMaxLatency=" + this.mMaxLatency + "}";
    }
}
