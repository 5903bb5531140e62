/*
 * Passes QuantitySpanFormatter either a count of one plus the event message as text, or a count
 * parsed from the message with no text.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent
import com.ixlevan.rooms.common.text.QuantitySpanFormatter

class CountOrMessageFormatter(private val messageRes: Int, priority: Int, private val useMessageText: Boolean) :
    BannerMessage(priority) {
    override fun buildMessage(context: Context, meetingEvent: RcvEvent): CharSequence {
        val message: String
        var count: Int
        if (useMessageText) {
            message = meetingEvent.message
            count = 1
        } else {
            // Here the message must be a decimal integer, for example "3" gives count 3. Otherwise
            // toInt throws NumberFormatException.
            count = meetingEvent.message.toInt()
            message = ""
        }
        return QuantitySpanFormatter.formatQuantityText(context, messageRes, count, message)
    }
}
