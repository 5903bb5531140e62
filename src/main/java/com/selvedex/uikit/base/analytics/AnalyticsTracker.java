/*
 * Sends events to the analytics and AppsFlyer wrappers, using the application from BaseApplication
 * as the context. Each method does nothing when no application instance exists yet, or when its
 * event or params are null. Extended events go to analytics only, by name. Old-style events and
 * screens go to both wrappers.
 */
package com.selvedex.uikit.base.analytics;

import android.content.ContextWrapper;

import com.segment.analytics.Traits;
import com.selvedex.appsflyer.AppsFlyerWrapper;
import com.selvedex.analytics.AnalyticsWrapper;
import com.selvedex.uikit.base.BaseApplication;

import java.util.Map;

/**
 * Forwards events to the tracking modules
 */
public class AnalyticsTracker {

    /**
     * Track event using extended parameters API
     *
     * @param event to track
     */
    public static void trackExtendedEvent(ExtendedTrackingEvent event) {
        ContextWrapper context = BaseApplication.getInstance();
        if (context != null && event != null) {
            // Only the name and properties are sent; the event's endpoint is not passed on here.
            AnalyticsWrapper.getInstance(context).trackWithProperties(null, event.getName(), event.getParams());
        }
    }

    /**
     * Track event using old parameters API
     *
     * @param event to track
     */
    public static void trackEvent(TrackingEvent event) {
        ContextWrapper context = BaseApplication.getInstance();
        if (context != null && event != null) {
            AnalyticsWrapper.getInstance(context).trackEventWithProperties(event.getEndpoint(), event.getParams());
            AppsFlyerWrapper.get().trackEvent(context, event.getEndpoint(), event.getParams());
        }
    }

    public static void trackScreen(String screenName, Map<String, String> params) {
        ContextWrapper context = BaseApplication.getInstance();
        if (context != null && params != null) {
            AnalyticsWrapper.getInstance(context).trackGroupEvent(screenName, toRequestParams(params), null);
            // The screen name is also set as the AppsFlyer customer id.
            AppsFlyerWrapper.get().setCustomerId(screenName);
        }
    }

    private static Traits toRequestParams(final Map<String, String> map) {
        Traits requestParams = new Traits();
        // Copies each entry one by one; a null map yields empty Traits.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                requestParams.putValue(entry.getKey(), entry.getValue());
            }
        }

        return requestParams;
    }
}
