/*
 * Builds the System entry in the controller settings menu and decides whether its category is
 * shown. createPreference makes a non-persistent, menu-styled preference whose click opens
 * DeviceSettingFragment as a sub-page. onBindPreference asks the platform system controller
 * whether a device setting exists and shows or hides the preference's parent category to match.
 */
package com.ixlevan.rooms.controller.setting.device

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment
import com.ixlevan.rooms.platform.impl.PlatformSelector

class DevicePreferenceController(fragment: ControllerSettingsMenuFragment) : BaseSettingsPresenter(fragment) {

    private lateinit var preference: Preference

    override fun createPreference(category: PreferenceCategory): Preference {
        preference = Preference(fragmentContext)
        preference.apply {
            layoutResource = R.layout.preference_menu_item
            key = context.getString(R.string.settings_pref_key_device)
            title = context.getString(R.string.system)
            setIcon(R.drawable.ic_settings_device)
            isPersistent = false
        }
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openSubPage(preference, DeviceSettingFragment::class.java)
            true
        }
        return preference
    }

    override fun onBindPreference(preference: Preference) {
        val hasDeviceSetting = PlatformSelector.systemController.hasDeviceSetting()
        Logger.d(TAG, "has device setting: $hasDeviceSetting")

        // Visibility is set on the parent category rather than the preference, so every item in
        // that category shows or hides with it; if parent is null, the ?. call leaves visibility
        // unchanged.
        val category = preference.parent
        category?.isVisible = hasDeviceSetting
    }

    companion object {
        private const val TAG = "ControllerDevicePreferenceView"
    }
}
