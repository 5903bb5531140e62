/*
 * Configures the voice command dialog with primary and secondary layouts and a height taken from
 * the voiceDialogWidth dimension, recomputed on each config read.
 */
package com.ixlevan.rooms.controller.home.voice

import com.ixlevan.rooms.common.voicecommand.VoiceCommandDialogFragment
import com.ixlevan.rooms.controller.R

class HomeVoiceFragment : VoiceCommandDialogFragment() {

    override val config: Config
        get() = Config(
            R.layout.voice_dialog_primary,
            R.layout.voice_dialog_secondary,
            viewHeight = resources.getDimension(R.dimen.voiceDialogWidth)
        )
}
