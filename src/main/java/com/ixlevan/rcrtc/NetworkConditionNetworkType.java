/*
 * Immutable pair of network type and subtype strings, set once in the constructor and read through
 * getters. NetworkConditionReport holds one of these, and toString prints both values unquoted, so
 * a null shows as null.
 */
package com.ixlevan.rcrtc;

/**
 * Network type information.
 *
 */
final class NetworkConditionNetworkType {


    public NetworkConditionNetworkType(String mNetworkType, String mNetworkSubType) {
        this.mNetworkType = mNetworkType;
        this.mNetworkSubType = mNetworkSubType;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public String getNetworkSubType() {
        return mNetworkSubType;
    }

    @Override
    public String toString() {
        return "NetworkConditionNetworkType{" +
                "mNetworkType=" + mNetworkType +
                "," +
                "mNetworkSubType=" + mNetworkSubType +
                "}";
    }

    final String mNetworkType;
    final String mNetworkSubType;
}
