/*
 * Immutable snapshot of network measurements: round-trip time, jitter and packet loss rate, each
 * paired with an NqiLevel. The constructor stores all six values unchanged and getters return
 * them; no level is derived from its number here, so callers supply both.
 */
package com.selvedex.core.rcv;

/** Provide details of network quality. */
public final class NqiDetails {
    /**
     * Three numeric widths: rtt is a long, jitter an int and packetLossRate a float; this class
     * fixes no units for them.
     */
    final long rtt;
    final int jitter;
    final float packetLossRate;
    final NqiLevel rttLevel;
    final NqiLevel jitterLevel;
    final NqiLevel packetLossRateLevel;

    public NqiDetails(
            long rtt,
            int jitter,
            float packetLossRate,
            NqiLevel rttLevel,
            NqiLevel jitterLevel,
            NqiLevel packetLossRateLevel)
    {
        this.rtt = rtt;
        this.jitter = jitter;
        this.packetLossRate = packetLossRate;
        this.rttLevel = rttLevel;
        this.jitterLevel = jitterLevel;
        this.packetLossRateLevel = packetLossRateLevel;
    }

    public long getRtt() {
        return this.rtt;
    }

    public int getJitter() {
        return this.jitter;
    }

    public float getPacketLossRate() {
        return this.packetLossRate;
    }

    public NqiLevel getRttLevel() {
        return this.rttLevel;
    }

    public NqiLevel getJitterLevel() {
        return this.jitterLevel;
    }

    public NqiLevel getPacketLossRateLevel() {
        return this.packetLossRateLevel;
    }

    @Override
    public String toString() {
        // Uses Java's default number formatting, so a loss rate of 0.05f prints as 0.05 and levels
        // print by enum name.
        return "NqiDetails" + "{" + "rtt=" + rtt + "," + "jitter=" + jitter + "," + "packetLossRate=" + packetLossRate + "," + "rttLevel=" + rttLevel + "," + "jitterLevel=" + jitterLevel + "," + "packetLossRateLevel=" + packetLossRateLevel + "}";
    }
}
