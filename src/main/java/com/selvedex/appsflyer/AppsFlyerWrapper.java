/*
 * A single shared instance keeps the customer id that setCustomerId stores, and every later
 * trackEvent log line includes it. The Context passed to trackEvent is not read.
 */
package com.selvedex.appsflyer;

import android.content.Context;

import com.selvedex.uikit.util.Logger2;

import java.util.Arrays;
import java.util.Map;

/**
 * Attribution tracking. The AppsFlyer SDK is not part of this build, so events and the user
 * identity are only logged.
 */
public class AppsFlyerWrapper {
    private static final String TAG = "AppsFlyerWrapper";
    private static final AppsFlyerWrapper INSTANCE = new AppsFlyerWrapper();

    private String customerId;

    public static AppsFlyerWrapper get() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String event, Map<String, ?> params) {
        // Params are logged through the Map's own toString, so the output format depends on the
        // map implementation passed in.
        Logger2.d(TAG, "event " + event + " " + params + " customer " + customerId);
    }

    public void setCustomerId(String id) {
        customerId = id;
    }

    public void setUserEmails(String[] emails) {
        // Only the character length of the joined array text is logged, never the email strings
        // themselves.
        Logger2.d(TAG, "user emails set: " + Arrays.toString(emails).length() + " chars");
    }
}
