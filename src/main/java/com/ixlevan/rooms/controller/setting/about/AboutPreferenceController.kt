package com.ixlevan.rooms.controller.setting.about

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.ixlevan.rooms.controller.ControllerResources
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment

/**
 * Adds the "About" entry to the settings menu and opens AboutFragment when it is tapped.
 */
class AboutPreferenceController(fragment: ControllerSettingsMenuFragment) : BaseSettingsPresenter(fragment) {

    private lateinit var aboutPreference: Preference

    override fun createPreference(category: PreferenceCategory): Preference {
        aboutPreference = Preference(fragmentContext).apply {
            layoutResource = ControllerResources.LayoutRes.preference_menu_item
            key = context.getString(ControllerResources.StringRes.settings_pref_key_about)
            title = context.getString(ControllerResources.StringRes.about)
            setIcon(ControllerResources.DrawableRes.ic_settings_about)
            // Not persisted because the entry only navigates and holds no value.
            isPersistent = false
        }
        aboutPreference.setOnPreferenceClickListener {
            openSubPage(aboutPreference, AboutFragment::class.java)
            // Returning true marks the click as handled.
            true
        }
        return aboutPreference
    }
}
