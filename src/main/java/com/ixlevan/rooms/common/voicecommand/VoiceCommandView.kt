package com.ixlevan.rooms.common.voicecommand

import com.selvedex.uikit.base.AliveCheckable

/**
 * Voice command view
 *
 */
interface VoiceCommandView : AliveCheckable {
    /**
     * Voice command is activated
     */
    fun onVoiceCommandActive()

    /**
     * Voice command is de-activated
     */
    fun onVoiceCommandInactive()
}
