/*
 * Lets the RC_USER feature flag drive sensitive logging, but only while logging has not been
 * switched manually and debug mode is off. When a change is allowed, the stored preference is
 * updated and the log writer is set from it.
 */
package com.ixlevan.rooms.common.featureflag

import com.selvedex.core.common.IOutputWritter
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.settings.preferences.AppPreferences

class AdvanceLogFeatureFlagHandler : FeatureFlagHandler {
    companion object {
        // sensitive logging follows the flag only when logging was not switched manually and debug mode is off
        fun isAdvanceLogAllowed() = !AppPreferences.instance.isLogSwitchManually && !DebugNavigator.isDebugEnabled()
    }

    override fun getFlag() = FeatureFlag.RC_USER

    /**
     * Flag changes outside the allowed state are only logged; preferences and the writer stay as
     * they were.
     */
    override fun onHandleFeatureFlagEnableChanged(enabled: Boolean) {
        Logger2.info("AdvanceLogFeatureFlagHandler",
            "(AdvanceLogFeatureFlagHandler.kt:18) onHandleFeatureFlagEnableChanged BETA_RC_USER is $enabled")
        if (isAdvanceLogAllowed()) {
            applySensitiveLog(enabled)
        }
    }

    private fun applySensitiveLog(enabled: Boolean) {
        // The preference is written only when it differs, but the writer is always synced to the
        // stored value.
        if (AppPreferences.instance.isAdvancedLoggingEnabled != enabled) {
            AppPreferences.instance.isAdvancedLoggingEnabled = enabled
        }

        IOutputWritter.shared().enableSensitiveLog(AppPreferences.instance.isAdvancedLoggingEnabled)
    }

}
