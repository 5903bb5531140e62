/*
 * Immutable pair of network type and subtype strings. It is passed with an option to
 * startCheckNetworkCondition and held in NetworkConditionReport.
 */
package com.ixlevan.rtc;

public final class NetworkConditionNetworkType
{
    final String mNetworkType;
    final String mNetworkSubType;
    
    public NetworkConditionNetworkType(final String networkType, final String networkSubType) {
        this.mNetworkType = networkType;
        this.mNetworkSubType = networkSubType;
    }
    
    public String getNetworkType() {
        return this.mNetworkType;
    }
    
    public String getNetworkSubType() {
        return this.mNetworkSubType;
    }
    
    @Override
    public String toString() {
        // Null fields print as null here rather than throwing.
        return "NetworkConditionNetworkType{mNetworkType=" + this.mNetworkType + ",mNetworkSubType=" + this.mNetworkSubType + "}";
    }
}
