/*
 * Banner message whose text is a fixed string resource resolved through the context; the event's
 * contents are ignored.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent

class ResourceBannerMessage(private val messageRes: Int, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, meetingEvent: RcvEvent): String {
        return context.getString(messageRes)
    }
}
