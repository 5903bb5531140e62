/*
 * Backs the debug settings screen. Getters read debug flags from the shared AppPreferences
 * instance. Setters store the new value, apply it to the matching runtime component where there is
 * one, then broadcast it through DebugSettingSyncHelper as an action key plus the boolean as a
 * string. Token removal outcomes come in through onTokenRemoved and are passed on to the view. The
 * multi-instance beta flag lives in its own helper, not in the preferences, and is not broadcast.
 */
package com.ixlevan.rooms.common.debug.settings

import com.selvedex.core.common.ETokenRemovedStatus
import com.selvedex.core.common.IDebugDelegate
import com.selvedex.core.common.IMultiInstanceBetaHelper
import com.selvedex.core.common.IOutputWritter
import com.selvedex.core.common.IXplatformApplication
import com.selvedex.core.common.LogLevel
import com.ixlevan.rooms.common.debug.command.DebugSettingSyncHelper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.settings.preferences.AppPreferences

class DebugSettingsDelegate(private val debugSettingsView: DebugSettingsView) : IDebugDelegate() {

    private val debugUiController by lazy {
        RoomsUiControllers.createDebugUiController(this, debugSettingsView)
    }

    fun isLoggingEnabled(): Boolean {
        return AppPreferences.instance.isDebugLogEnabled
    }

    fun isUploadingLogEnabled(): Boolean {
        return AppPreferences.instance.isUploadingLogEnabled
    }

    fun isSensitiveLogEnabled(): Boolean {
        return AppPreferences.instance.isAdvancedLoggingEnabled
    }

    fun isFilestackEnabled(): Boolean {
        return AppPreferences.instance.isDebugFilestackEnabled
    }

    fun isAwsConfigEnabled(): Boolean {
        return AppPreferences.instance.isDebugAwsConfigEnabled
    }

    fun setFilestackEnabled(enabled: Boolean) {
        // Unlike the other setters, this one writes the preference without first comparing it with
        // the stored value.
        AppPreferences.instance.isDebugFilestackEnabled = enabled
        DebugSettingSyncHelper.sendMessage(
            "action_update_enable_filestack",
            enabled.toString()
        )
    }

    /**
     * Maps each removal outcome to its own view message; any other status gives no feedback.
     */
    override fun onTokenRemoved(status: ETokenRemovedStatus) {
        when (status) {
            ETokenRemovedStatus.REMOVED_FAILED ->
                debugSettingsView.showRemoveTokenFailure()

            ETokenRemovedStatus.NOT_LOGIN_IN ->
                debugSettingsView.showNotLoggedIn()

            ETokenRemovedStatus.REMOVED_SUCCESS ->
                debugSettingsView.showRemoveTokenSuccess()

            else -> {
            }
        }
    }

    fun setLoggingEnabled(enabled: Boolean) {
        // Writes the preference only when it differs. The log level and the broadcast below still
        // run on every call, so sending the current value again re-applies it.
        if (AppPreferences.instance.isDebugLogEnabled != enabled) {
            AppPreferences.instance.isDebugLogEnabled = enabled
        }
        // True turns on verbose logging; false drops back to info level.
        IOutputWritter.shared().logLevel =
            if (enabled) LogLevel.VERBOSE_LEVEL else LogLevel.INFO_LEVEL
        DebugSettingSyncHelper.sendMessage(
            "action_update_enable_logging",
            enabled.toString()
        )
    }

    fun setUploadingLogEnabled(enabled: Boolean) {
        if (AppPreferences.instance.isUploadingLogEnabled != enabled) {
            AppPreferences.instance.isUploadingLogEnabled = enabled
        }
        IXplatformApplication.sharedApplication().enableSumologic(enabled)
        DebugSettingSyncHelper.sendMessage(
            "action_update_uploading_log",
            enabled.toString()
        )
    }

    fun setSensitiveLogEnabled(enabled: Boolean) {
        if (AppPreferences.instance.isAdvancedLoggingEnabled != enabled) {
            AppPreferences.instance.isAdvancedLoggingEnabled = enabled
        }
        // Applies the stored preference rather than the argument; after the guarded write above,
        // the two are equal.
        IOutputWritter.shared().enableSensitiveLog(
            AppPreferences.instance.isAdvancedLoggingEnabled
        )
        DebugSettingSyncHelper.sendMessage(
            "action_update_advanced_logging",
            enabled.toString()
        )
    }

    fun enableAwsConfigIfUnset() {
        // Only ever turns the manual switch flag on; no call clears it, and repeated calls change
        // nothing.
        if (!AppPreferences.instance.isLogSwitchManually) {
            AppPreferences.instance.isLogSwitchManually = true
        }
    }

    fun setAwsConfigEnabled(enabled: Boolean) {
        if (AppPreferences.instance.isDebugAwsConfigEnabled != enabled) {
            AppPreferences.instance.isDebugAwsConfigEnabled = enabled
        }
        DebugSettingSyncHelper.sendMessage(
            "action_update_debug_aws_config",
            enabled.toString()
        )
    }

    fun isMultiInstanceBetaEnabled(): Boolean {
        val instance = IMultiInstanceBetaHelper.sharedInstance()
        return instance.isBetaEnable()
    }

    fun setMultiInstanceBetaEnabled(enabled: Boolean) {
        val instance = IMultiInstanceBetaHelper.sharedInstance()
        // Goes straight to the beta helper: nothing is stored in AppPreferences and no sync
        // message is sent.
        instance.setBetaEnable(enabled)
    }
}
