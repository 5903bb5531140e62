/*
 * Extension helpers that decide how a join-now calendar event is shown and whether it can be
 * joined. The display style drives the hidden-subject and hidden-host checks, and the title
 * formatting depends on them. The meeting type picks a third-party service label, and a join
 * action is expanded into one dial-in entry per number.
 */
package com.ixlevan.rooms.common.joinnow

import android.content.Context
import com.selvedex.core.common.EJoinNowEventActionType
import com.selvedex.core.common.EJoinNowEventStatus
import com.selvedex.core.common.EMeetingDisplayStyle
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowEventAction
import com.selvedex.core.rcv.EJoinAction
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo
import com.ixlevan.rooms.common.profile.getCurrentUserName

fun IJoinNowEvent.isHideSubject(): Boolean = when (this.meetingDisplayStyle()) {
    EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT -> true
    EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT_AND_HOST_NAME -> true
    else -> false
}

fun IJoinNowEvent.isHideHost(): Boolean = when (this.meetingDisplayStyle()) {
    EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_HOST_NAME -> true
    EMeetingDisplayStyle.MEETING_DISPLAY_HIDE_SUBJECT_AND_HOST_NAME -> true
    else -> false
}

/**
 * When the subject is hidden and useCurrentUser is set, the current user's name goes into the
 * hidden-subject string. Otherwise the real title is used, even if the subject is hidden, and a
 * null or empty title falls back to the no-title string.
 */
fun IJoinNowEvent.getFormattedTitle(context: Context, useCurrentUser: Boolean): String {
    return if (this.isHideSubject() && useCurrentUser)  {
        context.getString(R.string.meeting_hidden_subject_title, getCurrentUserName())
    } else
        if (this.title.isNullOrEmpty()) context.getString(R.string.meeting_no_title) else this.title
}

fun IJoinNowEvent.getJoinActionType(): EJoinAction {
    val eventStatus = this.eventStatus
    // Joining is offered only while the event is ongoing or upcoming.
    val isPeriad = eventStatus == EJoinNowEventStatus.ONGOING || eventStatus == EJoinNowEventStatus.UPCOMING
    val isSameBrand = !this.isOtherBrandMeeting
    val isRcvMeeting = this.meetingType() == EMeetingType.RCV
    val hasJoinAction = this.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN) != null
    // All four conditions must hold. For example, an ongoing Zoom event that has a join action
    // still gives NONE because it is not an RCV meeting.
    return if (isPeriad && hasJoinAction && isSameBrand && isRcvMeeting) {
        EJoinAction.JOIN
    } else {
        EJoinAction.NONE
    }
}

/**
 * Unlisted meeting types, the app's own among them, give an empty name and no upcoming-info text.
 */
fun IJoinNowEvent.get3rdPartyDisplayName(context: Context): String = when (this.meetingType()) {
    EMeetingType.WEBEX -> context.getString(R.string.serv_name_webex)
    EMeetingType.TEAMS -> context.getString(R.string.serv_name_teams)
    EMeetingType.ZOOM -> context.getString(R.string.serv_name_zoom)
    EMeetingType.GOTO -> context.getString(R.string.serv_name_goto)
    EMeetingType.RCW -> context.getString(R.string.serv_name_rcw)
    else -> ""
}

/**
 * An empty service name gives an empty string rather than formatting the upcoming-info text with a
 * blank name.
 */
fun IJoinNowEvent.get3rdPartyInfoUpcoming(context: Context): String = get3rdPartyDisplayName(context).let { if (it.isEmpty()) "" else context.getString(R.string.meeting_upcoming_info, it) }

fun IJoinNowEventAction.get3rdPartyDialInNumbers(title: String): List<ThirdPartyMeetingInfo> {
    // The suffix is ",," plus the postfix with whitespace removed, plus "#". For example, the
    // postfix "123 456" becomes ",,123456#".
    val pause = ",," + this@get3rdPartyDialInNumbers.dialinPostfix.filter { char ->  !char.isWhitespace() } + "#"
    // Display labels are paired by index only when both lists have the same size; otherwise the
    // raw execute string is shown.
    val separateNumDisplay = this@get3rdPartyDialInNumbers.actionDisplayInfo.size == actionExecuteInfo.size
    return this@get3rdPartyDialInNumbers.actionExecuteInfo.mapIndexed { index, otgDialInFullNumber ->
        val phoneNumber =  otgDialInFullNumber.filter { char -> char.isDigit() || char == '+' }
        val displayNumber = if (separateNumDisplay) this@get3rdPartyDialInNumbers.actionDisplayInfo[index] else otgDialInFullNumber
        val thirdPartyMeetingInfo = ThirdPartyMeetingInfo(
            title,
            this@get3rdPartyDialInNumbers.meetingCode,
            phoneNumber + pause,
            displayNumber,
            displayNumber + pause
        )
        thirdPartyMeetingInfo
    }
}
