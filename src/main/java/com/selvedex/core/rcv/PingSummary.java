/*
 * Immutable record of one ping result: sequence number, TTL, round-trip time, a state code and an
 * IP address string. state is a plain int, and with no equals or hashCode, instances compare by
 * identity.
 */
package com.selvedex.core.rcv;

public final class PingSummary {
    final int seq;

    final int ttl;

    final int rtt;

    final int state;

    final String ipaddr;
    public PingSummary(
            int seq,
            int ttl,
            int rtt,
            int state,
            String ipaddr) {
        this.seq = seq;
        this.ttl = ttl;
        this.rtt = rtt;
        this.state = state;
        this.ipaddr = ipaddr;
    }

    public int getSeq() {
        return seq;
    }

    public int getTtl() {
        return ttl;
    }

    public int getRtt() {
        return rtt;
    }

    public int getState() {
        return state;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    @Override
    public String toString() {
        // ipaddr prints as null when absent, and the int fields print as decimals.
        return "PingSummary{" +
                "seq=" + seq + "," +
                "ttl=" + ttl + "," +
                "rtt=" + rtt + "," +
                "state=" + state + "," +
                "ipaddr=" + ipaddr +
                "}";
    }
}
