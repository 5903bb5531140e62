/*
 * Static wrappers over android.util.Log at debug, warning and error level, each with and without a
 * throwable, and at info level without one; the message is passed on unchanged.
 */
package com.ixlevan.pal.impl.utils;

import android.util.Log;

/**
 * Log of the platform layer: every tag is prefixed with "PAL_" and written to android.util.Log.
 */
public final class PalLog {
    /**
     * A tag "Http" is written as "PAL_Http".
     */
    private static final String PREFIX = "PAL_";

    /**
     * No instances; only the static methods are used.
     */
    private PalLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(PREFIX + tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, msg, t);
    }
}
