/*
 * Single source for the 24-hour setting and time zone: an override field, when non-null, wins over
 * the system value. The locale comes only from the build flag.
 */
package com.selvedex.uikit.locale

import com.selvedex.uikit.BuildConfig
import java.util.Locale
import java.util.TimeZone

object RegionalSettings {
    /** The callers' names for this object and for [getLocale]. */
    val instance: RegionalSettings get() = this
    val locale: Locale @JvmName("currentLocale") get() = getLocale()

    var overrides: RoomsRegional? = null
        private set

    fun getLocale(): Locale = if (BuildConfig.IS_PSEUDO_ENABLED) LocaleUtils.pseudoLocale() else Locale.US

    fun is24HourFormat() = overrides?.is24HFormat ?: LocaleUtils.is24HourFormat()

    fun getTimeZone() = overrides?.timeZone ?: LocaleUtils.getSystemTimeZone()
}
