/*
 * Builds incoming-call banner text. The auto-accept event is handed to TextSpanUtil as a duration
 * span. Any other event shows the caller name from the message, shortened by TextSpanUtil and
 * colored inside the formatted resource string.
 */
package com.ixlevan.rooms.common.banner

import com.ixlevan.rooms.common.R
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.role.TextSpanUtil

class AutoAcceptFormatter(private val messageRes: Int, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, meetingEvent: RcvEvent): CharSequence {
        if (meetingEvent.name == RcvEventName.INCOMING_VIDEO_CALL_WILL_AUTO_ACCEPT) {
            // The event's reserved value and message go to TextSpanUtil.buildDurationSpan together
            // with the resource, and that span is the whole result.
            return TextSpanUtil.buildDurationSpan(context, meetingEvent.reserved, meetingEvent.message, messageRes)
        } else {
            val callerName = TextSpanUtil.truncateName(meetingEvent.message)
            val nameSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.callerName))
            val messageText: CharSequence = context.getString(messageRes, callerName)
            val span = SpannableString(messageText)
            // The color covers the first place the shortened name appears in the formatted text.
            // If the template's own wording held the same characters earlier, that earlier spot
            // would be colored instead.
            span.setSpan(
                nameSpan,
                messageText.indexOf(callerName),
                messageText.indexOf(callerName) + callerName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return span
        }
    }
}
