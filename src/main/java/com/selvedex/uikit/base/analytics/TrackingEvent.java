/*
 * An old-style event: an endpoint plus Segment Properties pre-filled with endPoint=Android and
 * extended through chained addParam calls. toString joins the endpoint and params with a space.
 */
package com.selvedex.uikit.base.analytics;

import com.segment.analytics.Properties;

public class TrackingEvent {

    private String endpoint;
    private Properties params;

    public String getEndpoint() {
        return endpoint;
    }

    public Properties getParams() {
        return params;
    }

    public TrackingEvent(final String endpoint) {
        this.endpoint = endpoint;
        initParams();
    }

    private void initParams() {
        params = new Properties();
        addParam("endPoint", "Android");
    }

    public TrackingEvent addParam(final String key, final Object value) {
        // A repeated key overwrites the earlier value, including the seeded endPoint.
        params.putValue(key, value);
        return this;
    }

    @Override
    public String toString() {
        return (endpoint != null ? endpoint : "null") + " "
                + (params != null ? params : "null");
    }
}
