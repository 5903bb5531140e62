/*
 * Base for banner texts: each subclass builds its text from an event and carries a priority.
 */
package com.ixlevan.rooms.common.banner

import android.content.Context
import com.selvedex.core.rcv.RcvEvent

abstract class BannerMessage(open val priority: Int) {
    abstract fun buildMessage(context: Context, meetingEvent: RcvEvent): CharSequence
}
