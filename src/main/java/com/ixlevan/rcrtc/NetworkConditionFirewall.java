/*
 * Immutable firewall result of a network-condition check: a result code, a protocol number, a
 * start and end port, and a boolean status for each of those two ports.
 */
package com.ixlevan.rcrtc;

final class NetworkConditionFirewall {
    final int mEndPort;
    final boolean mEndPortStatus;
    final int mProto;
    final int mResultCode;
    final int mStartPort;
    final boolean mStartPortStatus;

    /**
     * Each status pairs with its port by position, startPortStatus with startPort and
     * endPortStatus with endPort; no status is held for ports between them.
     */
    public NetworkConditionFirewall(int resultCode, int proto, int startPort, int endPort, boolean startPortStatus, boolean endPortStatus) {
        this.mResultCode = resultCode;
        this.mProto = proto;
        this.mStartPort = startPort;
        this.mEndPort = endPort;
        this.mStartPortStatus = startPortStatus;
        this.mEndPortStatus = endPortStatus;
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

    public String toString() {
        // Fields are listed in constructor order.
        return "NetworkConditionFirewall{mResultCode=" + this.mResultCode + ",mProto=" + this.mProto + ",mStartPort=" + this.mStartPort + ",mEndPort=" + this.mEndPort + ",mStartPortStatus=" + this.mStartPortStatus + ",mEndPortStatus=" + this.mEndPortStatus + "}";
    }
}
