/*
 * Builds a quantity-dependent string resource and colors its leading format argument with the
 * app's highlight color. For quantities above one, the argument is replaced by the count formatted
 * through countFormat. Otherwise the caller's argument is used, or an empty string if it is null.
 */
package com.ixlevan.rooms.common.text

import com.ixlevan.rooms.common.R
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

object QuantitySpanFormatter {

    fun formatQuantityText(context: Context, id: Int, quantity: Int, formatArgument: String?): SpannableString {
        val resources = context.resources
        var finalFormatArgument = ""
        finalFormatArgument = if (quantity > 1) {
            resources.getString(R.string.countFormat, quantity)
        } else {
            formatArgument ?: ""
        }

        val finalString = resources.getQuantityString(id, quantity, finalFormatArgument)
        val color = ContextCompat.getColor(context, R.color.highlightColor)
        val colorSpan = ForegroundColorSpan(color)
        // Colors the leading part of the text that holds the format argument
        val spannableString = SpannableString(finalString).apply {
            // The span runs from 0 to the argument's length, so the resource text must begin with
            // the argument; an empty argument gives an empty span.
            setSpan(colorSpan, 0, finalFormatArgument.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

}
