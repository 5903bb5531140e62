/*
 * Turns durations and instants into display strings. The clock and date forms take the 12 or 24
 * hour choice, the locale and the time zone from RegionalSettings. prettyPrint uses the US locale
 * and the device's default zone, so log lines look the same on every device.
 */
package com.selvedex.uikit.util

import android.content.Context
import com.selvedex.uikit.locale.RegionalSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DurationFormatter {
    /** A duration in seconds as MM:SS, or H:MM:SS from one hour on. */
    @JvmStatic
    fun format(durationSeconds: Long): String = TimeUtil.formatElapsedTime(durationSeconds)

    /** Clock time of the instant in the room's regional settings: "14:05" or "2:05 PM". */
    @JvmStatic
    fun formatTime(millis: Long, context: Context?): String =
        regionalFormat(if (RegionalSettings.is24HourFormat()) "HH:mm" else "h:mm a").format(Date(millis))

    /** Date and clock time of the instant, e.g. "2024-03-01 14:05" or "2024-03-01 2:05 PM". */
    @JvmStatic
    fun formatDate(millis: Long, context: Context?): String =
        regionalFormat(if (RegionalSettings.is24HourFormat()) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd h:mm a")
            .format(Date(millis))

    /** An instant for logs, with seconds and time zone, independent of the regional settings. */
    @JvmStatic
    fun prettyPrint(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date(millis))

    /**
     * Makes a new SimpleDateFormat on each call, because that class is not thread-safe. The time
     * zone is set so the instant shows in the regional zone; for example, 0 ms in a UTC+2 zone
     * prints as 02:00.
     */
    private fun regionalFormat(pattern: String) =
        SimpleDateFormat(pattern, RegionalSettings.getLocale()).apply { timeZone = RegionalSettings.getTimeZone() }
}
