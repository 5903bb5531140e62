package com.ixlevan.rooms.controller.home.voice

import com.ixlevan.rooms.common.voicecommand.VoiceCommandDialogFragment
import com.ixlevan.rooms.controller.R

class HomeVoiceFragment : VoiceCommandDialogFragment() {

    /**
     * Width comes from a dimension resource in pixels, read through resources, so it is only valid
     * once the fragment is attached.
     */
    override fun getConfig(): DialogConfig {
        return DialogConfig(
            R.layout.voice_dialog_primary,
            R.layout.voice_dialog_secondary,
            width = resources.getDimension(R.dimen.voiceDialogWidth)
        )
    }
}
