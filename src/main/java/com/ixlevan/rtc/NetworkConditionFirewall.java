/*
 * Immutable result of a firewall check for one protocol number over a port span: a result code,
 * the start and end ports, and a boolean status for each of those two ports. The constructor fixes
 * all values, and getters and toString expose them.
 */
package com.ixlevan.rtc;

public final class NetworkConditionFirewall
{
    final int mResultCode;
    final int mProto;
    final int mStartPort;
    final int mEndPort;
    final boolean mStartPortStatus;
    final boolean mEndPortStatus;

    /**
     * The arguments are positional, with ints and then booleans side by side, so swapping
     * startPort and endPort, or the two statuses, still compiles and silently stores wrong data.
     */
    public NetworkConditionFirewall(final int resultCode,final int proto,final int startPort,final int endPort,final boolean startPortStatus,final boolean endPortStatus) {
        this.mResultCode = resultCode;
        this.mProto=proto;
        this.mStartPort=startPort;
        this.mEndPort=endPort;
        this.mStartPortStatus=startPortStatus;
        this.mEndPortStatus=endPortStatus;
    }

    public int getResultCode() {
        return this.mResultCode;
    }
    public int getProto() {
        return this.mProto;
    }
    public int getStartPort() {
        return this.mStartPort;
    }
    public int getEndPort() {
        return this.mEndPort;
    }
    public boolean getStartPortStatus() {
        return this.mStartPortStatus;
    }
    public boolean getEndPortStatus() {
        return this.mEndPortStatus;
    }

    @Override
    public String toString() {
        return "NetworkConditionFirewall{mResultCode=" + this.mResultCode + ",mProto=" + this.mProto + ",mStartPort=" + this.mStartPort + ",mEndPort=" + this.mEndPort + ",mStartPortStatus=" + this.mStartPortStatus + ",mEndPortStatus=" + this.mEndPortStatus + "}";
    }
}
