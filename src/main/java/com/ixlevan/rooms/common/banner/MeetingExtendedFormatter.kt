/*
 * Builds meeting-extension banner text. For CURRENT_MEETING_EXTENDED the message holds seconds,
 * shown as minutes or seconds text. Other events go to TextSpanUtil.buildSecondsSpan.
 */
package com.ixlevan.rooms.common.banner

import com.ixlevan.rooms.common.R
import android.content.Context
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.role.TextSpanUtil

class MeetingExtendedFormatter(private val messageRes: Int, priority: Int) : BannerMessage(priority) {
    override fun buildMessage(context: Context, meetingEvent: RcvEvent): CharSequence {
        return if (meetingEvent.name == RcvEventName.CURRENT_MEETING_EXTENDED) {
            val sec = meetingEvent.message.toInt()
            // Above 60 the value is shown in whole minutes
            val timeString = if (sec > 60) {
                // Integer division drops the remainder, so 150 seconds shows as 2 minutes. Exactly
                // 60 fails the check and stays as 60 seconds.
                context.getString(R.string.minutesText, sec / 60)
            } else {
                context.getString(R.string.secondsText, sec)
            }
            context.getString(messageRes, timeString)
        } else {
            TextSpanUtil.buildSecondsSpan(context, meetingEvent.message.toInt(), messageRes)
        }
    }
}
