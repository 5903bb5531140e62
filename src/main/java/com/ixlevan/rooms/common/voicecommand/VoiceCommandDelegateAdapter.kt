package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.IVoiceCommandDelegate
import com.selvedex.rse.core.VoiceCommandProcess

/**
 * Voice command core delegate adapter
 *
 */
open class VoiceCommandDelegateAdapter : IVoiceCommandDelegate() {
    /**
     * Every override is empty so that subclasses override only the callbacks they need.
     */
    override fun onMicPermissionUpdate() {
        // default empty implementation
    }

    override fun onSettingUpdate() {
        // default empty implementation
    }

    override fun onVoiceCommandInit() {
        // default empty implementation
    }

    override fun notifyVoiceCommandStatus(status: VoiceCommandProcess?, message: String?) {
        // default empty implementation
    }
}
