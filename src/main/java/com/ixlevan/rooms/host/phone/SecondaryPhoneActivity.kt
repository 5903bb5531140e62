package com.ixlevan.rooms.host.phone

import android.app.Activity

/**
 * Variant of the host phone screen with secondary activity, tones, dialpad feedback and voice command
 * toggling all disabled.
 */
class SecondaryPhoneActivity : HostPhoneActivity() {
    override fun getSecondaryActivityClass(): Class<out Activity>? {
        return null
    }

    override fun initTones() {
    }

    override fun onDigitPressed(digit: Char) {
    }

    override fun setInPhoneCallVoiceCommand(enable: Boolean) {

    }
}
