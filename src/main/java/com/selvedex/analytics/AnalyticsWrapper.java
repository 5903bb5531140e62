/*
 * Static fields hold the on/off flag and the Segment Analytics client, so every AnalyticsWrapper
 * reference shares one state. The three Context-taking accessors ignore their argument and return
 * the same instance. Each instance method reads the client once through client() and forwards its
 * arguments to a single Segment call. setEnabled and setWrapper can be called in either order, and
 * calls take effect only once the flag is true and a client is present.
 */
package com.selvedex.analytics;

import android.content.Context;

import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;

/**
 * Sends the app's analytics to Segment. Until an Analytics client is set, or while disabled,
 * every call is dropped.
 */
public class AnalyticsWrapper {
    private static final AnalyticsWrapper INSTANCE = new AnalyticsWrapper();
    /**
     * Both fields are volatile, so a value written on one thread is seen by tracking calls made on
     * other threads.
     */
    private static volatile boolean enabled;
    private static volatile Analytics analytics;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void setWrapper(Analytics client) {
        analytics = client;
    }

    public static AnalyticsWrapper getInstance(Context context) {
        return INSTANCE;
    }

    public static AnalyticsWrapper forContext(Context context) {
        return INSTANCE;
    }

    public static AnalyticsWrapper getWrapper(Context context) {
        return INSTANCE;
    }

    /**
     * Folds both conditions into one result: a disabled wrapper yields null even when a client is
     * set, so each caller needs only a single null check.
     */
    private static Analytics client() {
        return enabled ? analytics : null;
    }

    public void trackEvent(String event) {
        // The client is copied into a local before the check, so a concurrent setWrapper(null)
        // between the check and the call cannot change which object is used.
        Analytics a = client();
        if (a != null) a.track(event);
    }

    public void trackEventWithProperties(String event, Properties params) {
        Analytics a = client();
        if (a != null) a.track(event, params);
    }

    /** A screen view: category (may be null) and screen name with its properties. */
    public void trackWithProperties(String category, String name, Properties params) {
        Analytics a = client();
        if (a != null) a.screen(category, name, params);
    }

    /**
     * Forwards to Segment's screen call with the category and screen name, so it records a screen
     * view.
     */
    public void setUserProperty(String category, String screenName) {
        Analytics a = client();
        if (a != null) a.screen(category, screenName);
    }

    /** Identifies the user with traits. */
    public void trackGroupEvent(String userId, Traits traits, Options options) {
        Analytics a = client();
        // Options are forwarded unchanged with the id and traits to Segment's identify.
        if (a != null) a.identify(userId, traits, options);
    }

    public void identifyUser(String userId) {
        Analytics a = client();
        if (a != null) a.identify(userId);
    }

    public void identifyGroup(String groupId, Traits traits, Options options) {
        Analytics a = client();
        // Sends a Segment group call, which attaches the current user to groupId with the given
        // traits and options.
        if (a != null) a.group(groupId, traits, options);
    }

    public void changeUserId(String newId) {
        Analytics a = client();
        // Forwards to Segment alias with only the new id.
        if (a != null) a.alias(newId);
    }

    public void flush() {
        Analytics a = client();
        if (a != null) a.flush();
    }

    public void reset() {
        Analytics a = client();
        if (a != null) a.reset();
    }
}
