/*
 * Builds the meeting title shown on screen: isHideSubject maps the numeric display style to an
 * enum, and getFormattedTitle uses that result to choose between hidden-subject text and the real
 * title.
 */
package com.ixlevan.rooms.common.meeting

import android.content.Context
import com.selvedex.core.common.EMeetingDisplayStyle
import com.selvedex.core.rcv.IMeetingInfoModel
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.profile.getCurrentUserName

fun IMeetingInfoModel.isHideSubject(): Boolean {
    val styleIndex = meetingDisplayStyle
    val styles = EMeetingDisplayStyle.values()
    // Out-of-range values fall back to the first display style
    val displayStyle = if (styleIndex < styles.size && styleIndex >= 0) styles[styleIndex] else styles[0]
    return (displayStyle == EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT
            || displayStyle == EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT_AND_HOST_NAME)
}

fun IMeetingInfoModel.getFormattedTitle(ctx: Context): String = if (isHideSubject()) {
    ctx.getString(R.string.hidden_meeting_subject_title, getCurrentUserName())
} else {
    // takeUnless turns a null or empty title into null, so a title of "" also falls back to the
    // no-title string.
    title.takeUnless { it.isNullOrEmpty() } ?: ctx.getString(R.string.no_title)
}
