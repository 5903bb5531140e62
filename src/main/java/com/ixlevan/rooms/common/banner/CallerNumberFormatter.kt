/*
 * Formats a banner message around the event's message, treated as a caller number, and paints that
 * number with the callerNumber color resource.
 */
package com.ixlevan.rooms.common.banner

import com.ixlevan.rooms.common.R
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.RcvEvent

class CallerNumberFormatter(private val messageRes: Int, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, meetingEvent: RcvEvent): CharSequence {
        val callerNumber = meetingEvent.message
        val numberSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.callerNumber))
        val messageText: CharSequence = context.getString(messageRes, callerNumber)
        val span = SpannableString(messageText)
        // The span bounds come from the first indexOf match of the number in the formatted text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge.
        span.setSpan(
            numberSpan,
            messageText.indexOf(callerNumber),
            messageText.indexOf(callerNumber) + callerNumber.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }
}
