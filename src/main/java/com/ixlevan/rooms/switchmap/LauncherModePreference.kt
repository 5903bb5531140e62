/*
 * Debug settings entry with a launcher-mode drop-down. It shows the stored mode and is enabled
 * only when the default role is ALL. On change it saves HOST or CONTROLLER and restarts the app.
 * The drop-down index is 0 for HOST and 1 for anything else, the same order setLauncherMode reads
 * from the values array.
 */
package com.ixlevan.rooms.switchmap

import android.content.Context
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import com.avaya.cloudoffice.rooms.R
import com.ixlevan.rooms.DefaultRoles
import com.ixlevan.rooms.app.AppModePreferences
import com.ixlevan.rooms.common.debug.settings.BaseSettingsPreference
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.AppUtil

class LauncherModePreference : BaseSettingsPreference() {

    private var launcherModePreference: DropDownPreference? = null

    override fun getPreferenceResId() = R.xml.rooms_debug_settings_preferences

    override fun init(context: Context, preferenceGroup: PreferenceGroup) {
        super.init(context, preferenceGroup)

        val preference: Preference? = preferenceGroup.findPreference(context.getString(R.string.debug_settings_pref_key_launcher_mode))
        // If the key resolves to no DropDownPreference, the field stays null and every later call
        // on it is skipped.
        launcherModePreference = preference as? DropDownPreference

        launcherModePreference?.setValueIndex(AppModePreferences.instance.appMode.modeToIndex())
        launcherModePreference?.summary = AppModePreferences.instance.appMode.name

        launcherModePreference?.isEnabled = DefaultRoles.defaultRole == ControlScope.ALL
        launcherModePreference?.onPreferenceChangeListener = this
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean =
        when (preference) {
            // Returning true lets the framework store the new value; any other preference is
            // declined.
            launcherModePreference -> {
                setLauncherMode(newValue as String)
                true
            }
            else -> false
        }

    private fun setLauncherMode(value: String) {
        val values = requireContext().resources.getStringArray(R.array.debug_settings_launcher_mode_values)
        // indexOf returns -1 for an unknown value, which falls to CONTROLLER just like index 1.
        val newMode = when (values.indexOf(value)) {
            0 -> ControlScope.HOST
            1 -> ControlScope.CONTROLLER
            else -> ControlScope.CONTROLLER
        }

        AppModePreferences.instance.appMode = newMode
        launcherModePreference?.summary = newMode.name

        // The restart applies the new mode, since the application picks its module only at
        // creation.
        AppUtil.restartApp(requireContext())
    }

    private fun ControlScope.modeToIndex(): Int =
        when (this) {
            ControlScope.HOST -> 0
            else -> 1
        }
}
