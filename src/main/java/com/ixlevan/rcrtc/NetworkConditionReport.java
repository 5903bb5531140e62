/*
 * Immutable result of a network condition check, filled once through the constructor and read
 * through plain getters. Five booleans sit beside result objects for network type, downlink and
 * uplink bandwidth, voip, firewall and DNS. toString nests each result object's own toString, so a
 * null result prints as null.
 */
package com.ixlevan.rcrtc;

/**
 * NetworkCondition results.
 */
final class NetworkConditionReport {

    /**
     * Arguments are stored as given with no checks, so any result object may be null. The downlink
     * and uplink results share the NetworkConditionBandwidth type, so passing them in swapped
     * order still compiles.
     */
    public NetworkConditionReport(boolean mUdpDn,
                           boolean mUdpUp,
                           boolean mVoip,
                           boolean mDns,
                           boolean mFirewall,
                           NetworkConditionNetworkType mNetworkType,
                           NetworkConditionBandwidth mUdpDnResult,
                           NetworkConditionBandwidth mUdpUpResult,
                           NetworkConditionVoip mVoipResult,
                           NetworkConditionFirewall mFirewallResult,
                           NetworkConditionDns mDnsResult) {
        this.mUdpDn = mUdpDn;
        this.mUdpUp = mUdpUp;
        this.mVoip = mVoip;
        this.mDns = mDns;
        this.mFirewall = mFirewall;
        this.mNetworkType = mNetworkType;
        this.mUdpDnResult = mUdpDnResult;
        this.mUdpUpResult = mUdpUpResult;
        this.mVoipResult = mVoipResult;
        this.mFirewallResult = mFirewallResult;
        this.mDnsResult = mDnsResult;
    }

    public boolean getUdpDn() {
        return mUdpDn;
    }

    public boolean getUdpUp() {
        return mUdpUp;
    }

    public boolean getVoip() {
        return mVoip;
    }

    public boolean getDns() {
        return mDns;
    }

    public boolean getFirewall() {
        return mFirewall;
    }

    public NetworkConditionNetworkType getNetworkType() {
        return mNetworkType;
    }

    public NetworkConditionBandwidth getUdpDnResult() {
        return mUdpDnResult;
    }

    public NetworkConditionBandwidth getUdpUpResult() {
        return mUdpUpResult;
    }

    public NetworkConditionVoip getVoipResult() {
        return mVoipResult;
    }

    public NetworkConditionFirewall getFirewallResult() {
        return mFirewallResult;
    }

    public NetworkConditionDns getDnsResult() {
        return mDnsResult;
    }

    @Override
    public String toString() {
        return "NetworkConditionReport{" +
                "mUdpDn=" + mUdpDn +
                "," +
                "mUdpUp=" + mUdpUp +
                "," +
                "mVoip=" + mVoip +
                "," +
                "mDns=" + mDns +
                "," +
                "mFirewall=" + mFirewall +
                "," +
                "mNetworkType=" + mNetworkType +
                "," +
                "mUdpDnResult=" + mUdpDnResult +
                "," +
                "mUdpUpResult=" + mUdpUpResult +
                "," +
                "mVoipResult=" + mVoipResult +
                "," +
                "mFirewallResult=" + mFirewallResult +
                "," +
                "mDnsResult=" + mDnsResult +
                "}";
    }

    /**
     * Fields are final and package-visible, so code in this package may read them directly as well
     * as through the getters, and nothing can change them after construction.
     */
    final boolean mUdpDn;
    final boolean mUdpUp;
    final boolean mVoip;
    final boolean mDns;
    final boolean mFirewall;
    final NetworkConditionNetworkType mNetworkType;
    /**
     * Downlink and uplink bandwidth results share one type; only the field that holds a result
     * says which direction it belongs to.
     */
    final NetworkConditionBandwidth mUdpDnResult;
    final NetworkConditionBandwidth mUdpUpResult;
    final NetworkConditionVoip mVoipResult;
    final NetworkConditionFirewall mFirewallResult;
    final NetworkConditionDns mDnsResult;
}
