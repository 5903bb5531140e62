/*
 * Fills the message resource with the event's message as its single format argument.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent

class MessageFormatter(private val messageRes: Int, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, event: RcvEvent): CharSequence {
        return buildMessageText(context, event)
    }

    /**
     * Returns a plain String, so the text can be fetched without going through buildMessage.
     */
    fun buildMessageText(context: Context, meetingEvent: RcvEvent): String {
        return context.getString(messageRes, meetingEvent.message)
    }
}
