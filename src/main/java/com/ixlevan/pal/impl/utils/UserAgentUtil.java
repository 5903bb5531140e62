/*
 * Assembles a user-agent string from the app details in AppInfoConfig, device and OS fields from
 * Build, and the screen density of the given Context.
 */
package com.ixlevan.pal.impl.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixlevan.pal.impl.AppInfoConfig;

import java.util.Locale;

public class UserAgentUtil {

    /**
     * Builds a string like "App/1.2 (Brand; Device; Android/13; Scale/2.0; build.45; rev.abc)"; a
     * null or empty brand falls back to "IxleVan".
     */
    public static String getUserAgent(Context context, AppInfoConfig appInfoConfig, String brand) {
        return String.format(Locale.getDefault(),
                "%s/%s (%s; %s; %s/%s; Scale/%s; build.%s; rev.%s)",
                appInfoConfig.getAppName(),
                appInfoConfig.getAppShortVersion(),
                brand == null || brand.equals("") ? "IxleVan" : brand,
                getDeviceName(),
                getOsName(),
                getOsVersion(),
                getDensity(context),
                appInfoConfig.getAppBuildNumber(),
                appInfoConfig.getRevision());
    }

    /**
     * Avoids repeating the maker when the model already begins with it. Manufacturer "abc" with
     * model "abc X1" gives "Abc X1", and with model "X1" it also gives "Abc X1". The prefix test
     * is case-sensitive.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first char and leaves the rest untouched. Null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * When the context or its metrics are null, the density stays 0.0 and the result is "0.0".
     * String.valueOf always writes a '.' decimal point, whatever default locale getUserAgent
     * passes to format.
     */
    private static String getDensity(Context context) {
        float density = 0.0f;

        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {
                density = metrics.density;
            }
        }

        return String.valueOf(density);
    }
}
