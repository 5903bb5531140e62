/*
 * Formats the message resource and then parses the resulting string as HTML through HtmlUtil.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.uikit.util.HtmlUtil

class HtmlFormatter(private val messageRes: Int, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, meetingEvent: RcvEvent): CharSequence {
        // When reserved is non-empty it fills the first format argument and the message fills the
        // second. Otherwise the message is the only argument.
        return if (meetingEvent.reserved.isNotEmpty()) {
            HtmlUtil.fromHtml(context.getString(messageRes, meetingEvent.reserved, meetingEvent.message))
        } else {
            HtmlUtil.fromHtml(context.getString(messageRes, meetingEvent.message))
        }
    }
}
