package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.MeetingItem

/**
 * Voice command parameters
 *
 */
data class VoiceCommandParams(val meetingItems: ArrayList<MeetingItem>)
