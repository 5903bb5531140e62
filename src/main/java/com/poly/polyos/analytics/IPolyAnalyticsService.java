/*
 * Declares the analytics service: a capability bit mask, a data snapshot, and listener
 * registration and removal.
 */
package com.poly.polyos.analytics;

public interface IPolyAnalyticsService {

    public long CAPABILITY_PEOPLE_COUNT = 0x1;

    long getCapability();
    
    AnalyticsData getAnalyticsData();

    void registerAnalyticsListener(IPolyAnalyticsListener listener);

    void unRegisterAnalyticsListener(IPolyAnalyticsListener listener);

}
