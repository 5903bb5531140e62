/*
 * Immutable aggregate of one network condition run. It holds eight flags named after options such
 * as UDPDN and VOIP_DNS_FIREWALL, the network type, and result objects for UDP down and up
 * bandwidth, VoIP, three firewall checks and DNS. One sixteen-argument constructor supplies every
 * value, and getters read them back. Nothing here links a flag to its result or derives one value
 * from another. toString builds its text by calling each part's own toString.
 */
package com.ixlevan.rtc;

public final class NetworkConditionReport
{
    /**
     * These are flags for the single checks, stored as given with no link to whether the matching
     * result object is present.
     */
    final boolean mUdpDn;
    final boolean mUdpUp;
    final boolean mVoip;
    final boolean mDns;
    final boolean mFirewall;

    /**
     * These flags are named after the combined options. They are stored on their own, so a true
     * combined flag does not make the matching single flags true.
     */
    final boolean mUdpUpDn;
    final boolean mVoipDnsFirewall;
    final boolean mUdpVoipDnsFirewall;
    final NetworkConditionNetworkType mNetworkType;
    /**
     * Both bandwidth results share one type, so only the field, and its constructor position,
     * tells download from upload.
     */
    final NetworkConditionBandwidth mUdpDnResult;
    final NetworkConditionBandwidth mUdpUpResult;
    final NetworkConditionVoip mVoipResult;
    /**
     * There are three separate firewall results, each with its own protocol, port span and port
     * statuses.
     */
    final NetworkConditionFirewall mStartFirewallResult;
    final NetworkConditionFirewall mMidFirewallResult;
    final NetworkConditionFirewall mEndFirewallResult;
    final NetworkConditionDns mDnsResult;

    /**
     * Eight booleans come in a row, followed by same-typed result objects, so a call with
     * arguments out of order still compiles. Keep callers in this exact order. No argument is
     * checked for null.
     */
    public NetworkConditionReport(final boolean udpDn, final boolean udpUp,
                                           final boolean voip, final boolean dns, final boolean firewall, final boolean udpUpDn,
                                           final boolean voipDnsFirewall, final boolean udpVoipDnsFirewall,
                                           final NetworkConditionNetworkType networkType,
                                           final NetworkConditionBandwidth udpDnResult,
                                           final NetworkConditionBandwidth udpUpResult,
                                           final NetworkConditionVoip voipResult,
                                           final NetworkConditionFirewall startFirewallResult,
                                           final NetworkConditionFirewall midFirewallResult,
                                           final NetworkConditionFirewall endFirewallResult,
                                           final NetworkConditionDns dnsResult) {
        this.mUdpDn = udpDn;
        this.mUdpUp = udpUp;
        this.mVoip = voip;
        this.mDns = dns;
        this.mFirewall = firewall;
        this.mUdpUpDn = udpUpDn;
        this.mVoipDnsFirewall = voipDnsFirewall;
        this.mUdpVoipDnsFirewall = udpVoipDnsFirewall;
        this.mNetworkType = networkType;
        this.mUdpDnResult = udpDnResult;
        this.mUdpUpResult = udpUpResult;
        this.mVoipResult = voipResult;
        this.mStartFirewallResult = startFirewallResult;
        this.mMidFirewallResult = midFirewallResult;
        this.mEndFirewallResult = endFirewallResult;
        this.mDnsResult = dnsResult;
    }

    public boolean getUdpDn() {
        return this.mUdpDn;
    }
    public boolean getUdpUp() {
        return this.mUdpUp;
    }
    public boolean getVoip() {
        return this.mVoip;
    }
    public boolean getDns() {
        return this.mDns;
    }
    public boolean getFirewall() {
        return this.mFirewall;
    }

    public boolean getUdpUpDn() {
        return this.mUdpUpDn;
    }
    public boolean getVoipDnsFirewall() {
        return this.mVoipDnsFirewall;
    }
    public boolean getUdpVoipDnsFirewall() {
        return this.mUdpVoipDnsFirewall;
    }


    /**
     * Getters return the stored references. The referenced result types hold only final fields, so
     * sharing them cannot change this report.
     */
    public NetworkConditionNetworkType getNetworkType() {
        return this.mNetworkType;
    }
    public NetworkConditionBandwidth getUdpDnResult() {
        return this.mUdpDnResult;
    }
    public NetworkConditionBandwidth getUdpUpResult() {
        return this.mUdpUpResult;
    }
    public NetworkConditionVoip getVoipResult() {
        return this.mVoipResult;
    }
    public NetworkConditionFirewall getStartFirewallResult() {
        return this.mStartFirewallResult;
    }
    public NetworkConditionFirewall getMidFirewallResult() {
        return this.mMidFirewallResult;
    }
    public NetworkConditionFirewall getEndFirewallResult() {
        return this.mEndFirewallResult;
    }
    public NetworkConditionDns getDnsResult() {
        return this.mDnsResult;
    }

    @Override
    public String toString() {
        // Concatenation calls each nested object's toString and prints null for any absent part. A
        // missing result therefore does not throw here.
        return "NetworkConditionReport{mUdpDn=" + this.mUdpDn + ",mUdpUp=" + this.mUdpUp + ",mVoip=" + this.mVoip + ",mDns=" + this.mDns + ",mFirewall=" + this.mFirewall + ",mUdpUpDn=" + this.mUdpUpDn + ",mVoipDnsFirewall=" + this.mVoipDnsFirewall + ",mUdpVoipDnsFirewall=" + this.mUdpVoipDnsFirewall+ ",mNetworkType=" + this.mNetworkType + ",mUdpDnResult=" + this.mUdpDnResult + ",mUdpUpResult=" + this.mUdpUpResult+ ",mVoipResult=" + this.mVoipResult + ",mStartFirewallResult=" + this.mStartFirewallResult + ",mMidFirewallResult=" + this.mMidFirewallResult + ",mEndFirewallResult=" + this.mEndFirewallResult + ",mDnsResult=" + this.mDnsResult + "}";
    }
}
