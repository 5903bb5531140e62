/*
 * A runnable that sets the LD toggle through VoiceCommandManager, but calls updateToggleState only
 * when isLdSupported differs from the requested state.
 */
package com.ixlevan.rooms.common.voicecommand

import com.selvedex.uikit.util.Logger2

class UpdateLdConfigTask(private val mShouldEnable: Boolean) : Runnable {

    override fun run() {
        Logger2.info(TAG, "run update LD config task")
        if (VoiceCommandManager.isLdSupported() != mShouldEnable) {
            VoiceCommandManager.updateToggleState(mShouldEnable)
        }
    }

    companion object {
        private const val TAG = "UpdateLDConfigTask"
    }
}
