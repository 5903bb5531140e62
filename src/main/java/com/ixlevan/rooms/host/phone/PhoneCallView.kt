package com.ixlevan.rooms.host.phone

import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.meeting.upcoming.ThirdPartyMeetingInfo

/**
 * Callbacks the softphone presenter uses to render call state, contact matches, mute and dialpad
 * input.
 */
interface PhoneCallView : AliveCheckable {
    /**
     * Prompt current call detail.
     * Maybe there is a paired meeting.
     */
    fun showCallDetailWithMeeting(callDetail: CallDetail, meetingInfo: ThirdPartyMeetingInfo?)

    /**
     * Update contact info for current call.
     */
    fun showContactMatch(contactInfo: ContactInfo, meetingInfo:ThirdPartyMeetingInfo?)

    /**
     * Simple method for SoftphonePresenter.
     */
    fun showCallDetail(callDetail: CallDetail)

    /**
     * Update the shown mute state.
     */
    fun setMuted(muted: Boolean)

    /**
     * Update current input dialpad number.
     */
    fun onDigitPressed(digit: Char)
}
