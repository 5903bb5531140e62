/*
 * Ties one timestamp to a list of per-track XMediaTrackStats records taken together.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;

public final class XPeerConnectionStats {
    final long mTimeStamp;
    final ArrayList<XMediaTrackStats> mTrackStats;

    /**
     * The track list is stored by reference and getTrackStats returns it unchanged. An empty list
     * prints as mTrackStats=[] in toString.
     */
    public XPeerConnectionStats(long timeStamp, ArrayList<XMediaTrackStats> trackStats) {
        this.mTimeStamp = timeStamp;
        this.mTrackStats = trackStats;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public ArrayList<XMediaTrackStats> getTrackStats() {
        return mTrackStats;
    }

    @Override
    public String toString(){
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XPeerConnectionStats{");
        stringBuilderResult.append("mTimeStamp=").append(mTimeStamp).append(",");
        stringBuilderResult.append("mTrackStats=").append(mTrackStats).append("}");
        return stringBuilderResult.toString();
    }
}
