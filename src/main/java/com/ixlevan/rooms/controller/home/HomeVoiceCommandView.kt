/*
 * Voice-command view that can also join a parsed meeting item.
 */
package com.ixlevan.rooms.controller.home

import com.selvedex.rse.core.MeetingItem

interface HomeVoiceCommandView : com.ixlevan.rooms.common.voicecommand.VoiceCommandView {
    fun joinMeeting(item: MeetingItem)
}
