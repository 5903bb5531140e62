/*
 * Builds display strings for meeting screens: formatted meeting ids, time strings with the number
 * coloured, names capped at 20 characters, and tips whose <button> section becomes clickable. Each
 * span builder formats a string resource first, then finds the piece to colour or link inside the
 * result.
 */
package com.ixlevan.rooms.common.role

import com.ixlevan.rooms.common.R
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.AvUtils

object TextSpanUtil {

    fun formatMeetingId(meetingId: String): String {
        return AvUtils.formatMeetingIdWithSeparator(meetingId, "-")
    }

    fun buildSecondsSpan(context: Context, sec: Int, @StringRes resId: Int): SpannableString {
        // 125 s shows minutes, so numStr is "2", while 45 s stays "45". At exactly 60 the number
        // is "1" but keeps the default colour, because highlighting needs sec > 60.
        val numStr = if (sec >= 60) (sec / 60).toString() else sec.toString()
        val numColor = if (sec > 60) R.color.textHighlight else R.color.textDefault
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, numColor))
        val timeStr = if (sec >= 60) {
            context.getString(R.string.minuteFormat, sec / 60)
        } else {
            context.getString(R.string.secondFormat, sec)
        }
        val buildStr = context.getString(resId, timeStr)
        val str = SpannableString(buildStr)
        // Colours the first occurrence of the number in the whole formatted string.
        val startPosition = buildStr.indexOf(numStr)
        str.setSpan(colorSpan, startPosition, startPosition + numStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    fun buildDurationSpan(context: Context, name: String, seconds: String, @StringRes resId: Int): SpannableString {
        val buildName = truncateName(name)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.textHighlight))
        // seconds must be a decimal integer string, or toInt throws NumberFormatException.
        val secondsStr = context.resources.getQuantityString(R.plurals.seconds, seconds.toInt(), seconds.toInt())
        val buildStr = context.getString(resId, buildName, secondsStr)
        val str = SpannableString(buildStr)
        val startPosition = buildStr.indexOf(secondsStr)
        str.setSpan(colorSpan, startPosition, startPosition + secondsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return str
    }

    fun truncateName(name: String): String {
        val length = name.length
        return if (length > 20) {
            // A 25-character name becomes its first 20 characters plus an ellipsis.
            name.substring(0, 20) + "…"
        } else {
            name
        }
    }

    fun buildLinkText(tips: String, callback: (() -> Unit)?): SpannableString {
        val start = tips.indexOf("<button>")
        val tipsText1 = tips.replace("<button>", "")
        // end is found after the opening tag is removed, so both indices refer to the final text:
        // "Tap <button>here</button>" gives start 4 and end 8, which links "here".
        val end = tipsText1.indexOf("</button>")
        val tipsText2 = tipsText1.replace("</button>", "")
        val str = SpannableString(tipsText2)
        // Without both tags no span is added, but any tag that is present is still stripped.
        if (start >= 0 && end >= 0) {
            val span = CallbackClickableSpan(callback)
            str.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return str
    }

    class CallbackClickableSpan(private val callback: (() -> Unit)?) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback?.invoke()
        }
    }
}
