/*
 * A callback contract for voice command events: meeting list updates, a chosen meeting, idle and
 * completion, plus isAlive from AliveCheckable.
 */
package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.MeetingItem
import com.selvedex.uikit.base.AliveCheckable

/**
 * Voice command callback
 *
 */
interface VoiceCommandCallback : AliveCheckable {
    fun onMeetingListUpdated(meetings: ArrayList<MeetingItem>?)

    fun onMeetingListChanged(meetings: ArrayList<MeetingItem>?)

    fun onMeetingSelected(meetingItem: MeetingItem?)

    fun onIdle()

    fun onCompleted()
}
