/*
 * A ScreenEvent with Segment Properties attached, seeded with endPoint=Android. addParam returns
 * this, so calls can be chained. toString prints endpoint:name:params and writes "null" for any
 * missing part.
 */
package com.selvedex.uikit.base.analytics;

import com.segment.analytics.Properties;
import com.selvedex.tracking.event.ScreenEvent;

public class ExtendedTrackingEvent extends ScreenEvent {
    private Properties params;

    public Properties getParams() {
        return params;
    }

    public ExtendedTrackingEvent(final String endpoint, final String name) {
        super(endpoint, name);
        initParams();
    }

    private void initParams() {
        params = new Properties();
        // Every event carries this entry; for example, new ExtendedTrackingEvent("E",
        // "N").addParam("k", 1) holds endPoint=Android and k=1.
        addParam("endPoint", "Android");
    }

    public ExtendedTrackingEvent addParam(final String key, final Object value) {
        params.putValue(key, value);
        return this;
    }

    @Override
    public String toString() {
        return (endpoint != null ? endpoint : "null") + ":"
                + (name != null ? name : "null") + ":"
                + (params != null ? params : "null");
    }
}
