package com.ixlevan.rooms.host.setting.autoframing

import android.app.Activity
import android.os.Bundle

open class SecondaryAutoFramingPreviewActivity : AutoFramingPreviewActivity() {
    override fun getSecondaryActivityClass(): Class<out Activity>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without a presentation display this finishes before super.onCreate, ahead of the preview setup.
        finishIfNoPresentationDisplay()
        super.onCreate(savedInstanceState)
    }

    /**
     * Left empty so only the main display toggles the voice-command block; toggling it here too
     * could clear it early.
     */
    override fun setAutoFramingVoiceCommand(enabled: Boolean) {
        // Intentionally empty on the secondary display.
    }

    override fun setupScreenSaver() {
        // Intentionally empty on the secondary display.
    }
}
