// Stand-in for the analytics params library, which is not served: event properties as Segment
// Properties, filled with addParam or putValue.
package com.analytics.params;

import com.segment.analytics.Properties;

public class EventParams extends Properties {
    public EventParams addParam(String key, Object value) {
        putValue(key, value);
        return this;
    }
}
