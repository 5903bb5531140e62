/*
 * Banner message with fixed text; if that text is blank, the event's own message is shown, or an
 * empty string when it is null.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent

class TextBannerMessage(private val message: String, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, meetingEvent: RcvEvent): String {
        return when {
            message.isBlank() -> meetingEvent.message.orEmpty()
            else -> message
        }
    }
}
