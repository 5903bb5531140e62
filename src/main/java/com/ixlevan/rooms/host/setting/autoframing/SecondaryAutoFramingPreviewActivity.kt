package com.ixlevan.rooms.host.setting.autoframing

import android.app.Activity
import android.os.Bundle

open class SecondaryAutoFramingPreviewActivity : AutoFramingPreviewActivity() {
    override fun close(): Class<out Activity>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The dialog is requested before super.onCreate, so it comes ahead of the preview setup.
        showContactSupportDialog()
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
