// Stand-in for the analytics params library, which is not served: user or group traits as Segment
// Traits, filled with addParam or putValue.
package com.analytics.params;

import com.segment.analytics.Traits;

public class RequestParams extends Traits {
    public RequestParams addParam(String key, Object value) {
        putValue(key, value);
        return this;
    }
}
