/*
 * Builds an on/off banner by formatting a string resource with the localized on or off word,
 * chosen by whether the event's reserved field equals "on".
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.R

class ToggleBannerMessage(private val messageRes: Int, priority: Int) : BannerMessage(priority) {

    override fun buildMessage(context: Context, meetingEvent: RcvEvent): String {
        val action = when {
            meetingEvent.reserved == "on" -> {
                context.getString(R.string.on)
            }
            else -> {
                context.getString(R.string.off)
            }
        }

        // For the auto-framing preview the format gets only the on/off word; other events pass the
        // event message first, then the word.
        val extras = when {
            meetingEvent.name == RcvEventName.PTZ_AUTO_FRAMING_PREVIEW -> {
                arrayOf<Any?>(action)
            }
            else -> arrayOf<Any?>(meetingEvent.message, action)
        }

        return context.getString(messageRes, *extras)
    }

    companion object
}
