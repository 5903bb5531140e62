/*
 * Builds the About entry in the controller settings menu: a menu-styled preference with key, title
 * and icon, whose click opens AboutFragment as a sub-page through openSubPage.
 */
package com.ixlevan.rooms.controller.setting.about

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment

class AboutPreferenceController(fragment: ControllerSettingsMenuFragment) : BaseSettingsPresenter(fragment) {

    private lateinit var aboutPreference: Preference

    override fun createPreference(category: PreferenceCategory): Preference {
        aboutPreference = Preference(fragmentContext).apply {
            layoutResource = R.layout.preference_menu_item
            key = context.getString(R.string.settings_pref_key_about)
            title = context.getString(R.string.about)
            setIcon(R.drawable.ic_settings_about)
            // Non-persistent, so the entry never stores a value in shared preferences.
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
