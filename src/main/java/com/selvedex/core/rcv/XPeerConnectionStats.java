/*
 * Groups the XMediaTrackStats of one sample under a single timestamp. toString prints the list
 * through ArrayList's toString, which calls each element's toString in list order.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public final class XPeerConnectionStats {
    final long timeStamp;

    /**
     * Stored and returned by reference, not copied.
     */
    final ArrayList<XMediaTrackStats> trackStats;

    public XPeerConnectionStats(long timeStamp, ArrayList<XMediaTrackStats> trackStats) {
        this.timeStamp = timeStamp;
        this.trackStats = trackStats;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public ArrayList<XMediaTrackStats> getTrackStats() {
        return trackStats;
    }

    @Override
    public String toString() {
        return "XPeerConnectionStats{"
                + "timeStamp=" + timeStamp
                + ",trackStats=" + trackStats
                + "}";
    }
}
