/*
 * Static helpers that ask androidx for the Custom Tabs browser package. CustomTabsConnector uses
 * the same lookup both to launch tabs and to bind to the service.
 */
package com.selvedex.uikit.customtabs;

import android.content.Context;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that serves Custom Tabs on this device.
 */
public final class CustomTabsHelper {
    private CustomTabsHelper() {
    }

    /** The package of the Custom Tabs browser to use, or null when none is installed. */
    public static String getPackageNameToUse(Context context) {
        // Passing a null package list lets the library choose, and it prefers the default browser
        // when that browser supports Custom Tabs.
        return CustomTabsClient.getPackageName(context, null);
    }

    /** Points the intent at the Custom Tabs browser, when there is one. */
    public static void prepare(Context context, Intent intent) {
        String packageName = getPackageNameToUse(context);
        // With no such browser, the intent is left untouched and resolves as usual.
        if (packageName != null) {
            intent.setPackage(packageName);
        }
    }
}
