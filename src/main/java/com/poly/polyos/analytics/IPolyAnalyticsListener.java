package com.poly.polyos.analytics;

/**
 * Callback for analytics updates; the proxies below implement it for JSON-RPC and Binder
 * transport.
 */
public interface IPolyAnalyticsListener {
    /**
     * Delivers new analytics data to the listener.
     * @param data The new analytics data.
     */
    public void onAnalyticsData(AnalyticsData data);
}
