/*
 * Time helpers working on epoch milliseconds and second counts, using the device's default time
 * zone.
 */
package com.selvedex.uikit.util

import java.util.Calendar
import java.util.Locale

object TimeUtil {
    @JvmStatic
    fun secondsToMillis(seconds: Long): Long = seconds * 1000L

    /** True when both instants fall on the same calendar day in the default time zone. */
    @JvmStatic
    fun isSameDay(millis1: Long, millis2: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = millis1 }
        val b = Calendar.getInstance().apply { timeInMillis = millis2 }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** Elapsed seconds as MM:SS, or H:MM:SS from one hour on; negatives count as 0. */
    @JvmStatic
    fun formatElapsedTime(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        // Locale.US keeps ASCII digits whatever the device locale. For example, 3725 gives 1:02:05
        // and 59 gives 00:59, and hours are neither padded nor capped, so 36000 gives 10:00:00.
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
        else String.format(Locale.US, "%02d:%02d", m, sec)
    }
}
