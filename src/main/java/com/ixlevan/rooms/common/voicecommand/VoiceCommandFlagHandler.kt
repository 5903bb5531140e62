/*
 * A feature flag handler for FeatureFlag.VOICE_COMMAND that passes each enable change straight to
 * VoiceCommandManager.updateToggleState, with no comparison against the current state.
 */
package com.ixlevan.rooms.common.voicecommand

import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.featureflag.FeatureFlag
import com.ixlevan.rooms.common.featureflag.FeatureFlagHandler

/**
 * Voice command flag handler
 *
 */
class VoiceCommandFlagHandler : FeatureFlagHandler {

    override fun onHandleFeatureFlagEnableChanged(enabled: Boolean) {
        Logger2.info(TAG, "called with: enabled = $enabled")
        VoiceCommandManager.updateToggleState(enabled)
    }

    override fun getFlag() = FeatureFlag.VOICE_COMMAND

    companion object {
        private const val TAG = "VoiceCommandFlagHandler"
    }
}
