/*
 * Builds one debug line by appending each value after a space. For example, ("size", 3, 4) logs
 * "size 3 4".
 */
package com.ixlevan.util;

import android.util.Log;

/**
 * Debug log of the render code: the message is followed by the given values.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void logDebug(String tag, String message, Object... values) {
        StringBuilder sb = new StringBuilder(message);
        for (Object v : values) {
            // A null value appends as "null".
            sb.append(' ').append(v);
        }
        Log.d(tag, sb.toString());
    }
}
