/*
 * Holds a people count and last update time; toString shows only the count.
 */
package com.poly.polyos.analytics;

public class AnalyticsData {
    public int peopleCount;
    public long lastUpdateTime;



    @Override
    public String toString() {
        return "AnalyticsData [" +
                "P:" + peopleCount +
                "]";
    }
}
