package com.ixlevan.rooms.controller.home.voice

import com.ixlevan.rooms.common.voicecommand.VoiceCommandDialogFragment
import com.ixlevan.rooms.controller.ControllerResources

class HomeVoiceFragment : VoiceCommandDialogFragment() {

    /**
     * Width comes from a dimension resource in pixels, read through resources, so it is only valid
     * once the fragment is attached.
     */
    override fun getConfig(): DialogConfig {
        return DialogConfig(
            ControllerResources.LayoutRes.voiceDialogPrimary,
            ControllerResources.LayoutRes.voiceDialogSecondary,
            width = resources.getDimension(ControllerResources.DimenRes.voiceDialogWidth)
        )
    }
}
