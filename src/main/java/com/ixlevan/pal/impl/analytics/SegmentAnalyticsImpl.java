/*
 * Forwards analytics calls from the ISeganalytics interface to AnalyticsWrapper, looked up afresh
 * for the stored Context on every call. Event, identify and email calls also go to
 * AppsFlyerWrapper. Map arguments are copied into Properties or Traits by two private helpers that
 * turn a null map into an empty object. An email is also handed to WebHookSender, but only while
 * the factory's task-tracking config exists and is enabled.
 */
package com.ixlevan.pal.impl.analytics;

import android.content.Context;

import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.selvedex.analytics.AnalyticsWrapper;
import com.selvedex.appsflyer.AppsFlyerWrapper;
import com.ixlevan.pal.core.ISeganalytics;
import com.ixlevan.pal.impl.PalFactoryImpl;
import com.ixlevan.pal.impl.TaskTrackConfig;
import com.ixlevan.pal.impl.threadmodel.WebHookSender;

import java.util.HashMap;
import java.util.Map;

public class SegmentAnalyticsImpl extends ISeganalytics {
    /**
     * Context for every AnalyticsWrapper.forContext lookup and every AppsFlyer event call.
     */
    private final Context mContext;

    public SegmentAnalyticsImpl(Context context) {
        mContext = context;
    }

    @Override
    public void trackProperty(String event, HashMap<String, String> properties) {
        // Converted once, so both back ends get the same Properties, and a null map becomes an
        // empty one rather than null.
        Properties eventParams = convertMapToProperties(properties);
        AnalyticsWrapper.forContext(mContext)
            .trackEventWithProperties(event, eventParams);
        AppsFlyerWrapper.get().trackEvent(mContext, event, eventParams);
    }

    @Override
    public void trackName(String event) {
        AnalyticsWrapper.forContext(mContext).trackEvent(event);
        // Name-only events reach AppsFlyer with null params rather than an empty Properties.
        AppsFlyerWrapper.get().trackEvent(mContext, event, null);
    }

    @Override
    public void enable(boolean enabled) {
    }

    @Override
    public void trackAppLaunch() {
    }

    @Override
    public void flush() {
        AnalyticsWrapper.forContext(mContext).flush();
    }

    @Override
    public void reset() {
    AnalyticsWrapper.forContext(mContext).reset();
    }

    @Override
    public void flushAndReset() {
        // Reset runs before flush here, the opposite order of the method name.
        AnalyticsWrapper.forContext(mContext).reset();
        AnalyticsWrapper.forContext(mContext).flush();
    }

    @Override
    public void identify(String userId) {
        AnalyticsWrapper.forContext(mContext).identifyUser(userId);
        // The same user id also becomes the AppsFlyer customer id, so both back ends share one
        // identity.
        AppsFlyerWrapper.get().setCustomerId(userId);
    }

    @Override
    public void identifyWithTraits(String userId, HashMap<String, String> traits) {
        AnalyticsWrapper.forContext(mContext)
            .trackGroupEvent(userId, convertMapToTraits(traits), null);
        AppsFlyerWrapper.get().setCustomerId(userId);

    }

    @Override
    public void groupWithTraits(String groupId, HashMap<String, String> traits) {
        AnalyticsWrapper.forContext(mContext)
            .identifyGroup(groupId, convertMapToTraits(traits), null);
    }

    @Override
    public void screen(String screenName) {
        AnalyticsWrapper.forContext(mContext).setUserProperty(null, screenName);
    }

    @Override
    public void screenWithProperties(String screenName, HashMap<String, String> properties) {
        AnalyticsWrapper.forContext(mContext)
            .trackWithProperties(null, screenName, convertMapToProperties(properties));
    }

    @Override
    public void setUserEmail(String userEmail) {
        // The single address is wrapped in a one-element array, and AppsFlyer receives it whatever
        // the task-tracking config says.
        AppsFlyerWrapper.get().setUserEmails(new String[]{userEmail});
        TaskTrackConfig config = PalFactoryImpl.getInstance().getTaskTrackConfig();
        // The config may be null when the factory has none, and the webhook only learns the email
        // when it is present and enabled.
        if (config != null && config.isEnable()) {
            WebHookSender.INSTANCE.setEmail(userEmail);
        }
    }

    @Override
    public void alias(String newId) {
        AnalyticsWrapper.forContext(mContext).changeUserId(newId);
    }

    /**
     * Copies every entry as is. A null map yields an empty Properties, never null, so callers can
     * pass the result straight on.
     */
    private static Properties convertMapToProperties(Map<String, String> map) {
        Properties eventParams = new Properties();

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                eventParams.putValue(entry.getKey(), entry.getValue());
            }
        }

        return eventParams;
    }

    /**
     * Same copy as convertMapToProperties, but into Traits for the trait-bearing calls; a
     * null map also gives an empty result.
     */
    private static Traits convertMapToTraits(Map<String, String> map) {
        Traits traits = new Traits();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                traits.putValue(entry.getKey(), entry.getValue());
            }
        }

        return traits;
    }
}
