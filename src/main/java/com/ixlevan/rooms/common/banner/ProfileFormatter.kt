/*
 * Formats the message resource with the name from getCurrentUserName, rather than with any field
 * of the passed event.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent
import com.ixlevan.rooms.common.profile.getCurrentUserName

class ProfileFormatter(private val messageRes: Int, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, event: RcvEvent): CharSequence {
        return buildProfileText(context, event)
    }

    /**
     * Returns a plain String, so the same text is available outside buildMessage.
     */
    fun buildProfileText(context: Context, meetingEvent: RcvEvent): String {
        return context.getString(messageRes, getCurrentUserName())
    }
}
