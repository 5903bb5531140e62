/*
 * Parses HTML into styled text in legacy mode, which separates block elements with blank lines. A
 * null input is parsed as empty text.
 */
package com.selvedex.uikit.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtil {
    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * The alias lets Kotlin code use the name HtmlUtils for the same object.
 */
typealias HtmlUtils = HtmlUtil
