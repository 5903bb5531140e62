package com.selvedex.uikit.base.analytics;

import com.analytics.params.EventParams;

public class TrackingEvent {

    private String endpoint;
    private EventParams params;

    public String getEndpoint() {
        return endpoint;
    }

    public EventParams getParams() {
        return params;
    }

    /**
     * Params always start with endPoint=Android, and later addParam calls add to them.
     */
    public TrackingEvent(final String endpoint) {
        this.endpoint = endpoint;
        initParams();
    }

    private void initParams() {
        params = new EventParams();
        addParam("endPoint", "Android");
    }

    /**
     * Returns this, so calls can be chained.
     */
    public TrackingEvent addParam(final String key, final Object value) {
        params.addParam(key, value);
        return this;
    }

    @Override
    public String toString() {
        return (endpoint != null ? endpoint : "null") + " "
                + (params != null ? params : "null");
    }
}
