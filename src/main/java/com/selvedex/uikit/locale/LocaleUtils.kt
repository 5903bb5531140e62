/*
 * Locale and time helpers. They apply a locale to a Context, pick the best SupportedLocale match,
 * and read the system time zone and 24-hour setting that RegionalSettings falls back on.
 */
package com.selvedex.uikit.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.format.DateFormat
import com.selvedex.uikit.base.BaseApplication
import java.util.Locale
import java.util.TimeZone

object LocaleUtils {
    /**
     * Writes the locale into the context's own Configuration and also makes it the process-wide
     * LocaleList default, so the change reaches beyond the returned context.
     */
    @JvmStatic
    fun withLocale(ctx: Context, targetLocale: Locale): Context {
        ctx.resources.apply {
            val accurate = configuration.apply {
                LocaleList(targetLocale).let {
                    LocaleList.setDefault(it)
                    setLocales(it)
                }
            }
            // Below API 25 the resources are updated in place and the same context is returned;
            // newer versions return a separate configuration context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                @Suppress("DEPRECATION")
                updateConfiguration(accurate, displayMetrics)
                return ctx
            }

            return ctx.createConfigurationContext(accurate)
        }
    }

    @JvmStatic
    fun pseudoLocale(): Locale = Locale.forLanguageTag("en-XA")

    @JvmStatic
    fun getSystemTimeZone(): TimeZone {
        // Clearing the cached default makes the next getDefault read the system zone again, so a
        // zone changed in settings is picked up.
        TimeZone.setDefault(null)
        return TimeZone.getDefault()
    }

    @JvmStatic
    fun is24HourFormat(): Boolean = DateFormat.is24HourFormat(BaseApplication.getInstance())

    @JvmStatic
    fun matchSupportedLocale(locale: Locale): SupportedLocale {
        // Plain English with no country maps to EN_US, not EN.
        if (locale == Locale.ENGLISH) {
            return SupportedLocale.EN_US
        }

        // Tries an exact language and country match, then language only, each in declaration
        // order, then falls back to EN; fr-BE gives FR and sv gives EN.
        return SupportedLocale.values().firstOrNull {
            locale.language == it.language && locale.country == it.country
        } ?: SupportedLocale.values().firstOrNull {
            locale.language == it.language
        } ?: SupportedLocale.EN
    }
}
