/*
 * Carries three long counters named sent, discarded and recv as an immutable value. They are set
 * once in the constructor and read through getters or toString.
 */
package com.ixlevan.rtc;

public final class NetworkConnectionStats {

    /*package*/ final long mSent;

    /*package*/ final long mDiscarded;

    /*package*/ final long mRecv;

    /**
     * No check ties the three counters together, so discarded may exceed sent, and negative values
     * are kept as given.
     */
    public NetworkConnectionStats(
            long sent,
            long discarded,
            long recv) {
        this.mSent = sent;
        this.mDiscarded = discarded;
        this.mRecv = recv;
    }

    public long getSent() {
        return mSent;
    }

    public long getDiscarded() {
        return mDiscarded;
    }

    public long getRecv() {
        return mRecv;
    }

    @Override
    public String toString() {
        return "NetworkConnectionStats{" +
                "mSent=" + mSent +
                "," + "mDiscarded=" + mDiscarded +
                "," + "mRecv=" + mRecv +
                "}";
    }

}
