/*
 * Logs a failed condition at error level together with a new exception, so the log shows a stack
 * trace. Nothing is thrown, and callers decide how to go on from check's return value.
 */
package com.ixlevan.util;

import android.util.Log;

/**
 * Soft assertions of the render code: a failed one is logged and the caller goes on.
 */
public final class Assertions {
    private static final String TAG = "Assertions";

    private Assertions() {
    }

    public static void fail(String message) {
        Log.e(TAG, message, new IllegalStateException(message));
    }

    /** Returns the condition, logging the message when it is false. */
    public static boolean check(boolean condition, String message) {
        if (!condition) {
            fail(message);
        }
        return condition;
    }
}
