/*
 * Converts between milliseconds and seconds with TimeUnit, which truncates, so 1999 ms gives 1
 * second.
 */
package com.ixlevan.pal.impl.utils;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static long millisToSeconds(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    public static long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }
}
