/*
 * Builds the settings-menu row that opens AudioSettingFragment. createPreference makes a plain
 * Preference with the shared item layout, the sound-and-cameras key, title and icon, and a click
 * listener that passes the row to openSubPage. The listener returns true, marking the click as
 * handled. The row is kept in a lateinit field, so createPreference must run before any click uses
 * it.
 */
package com.ixlevan.rooms.controller.setting.audio

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment

class AudioSettingPreferenceController(fragment: ControllerSettingsMenuFragment) : BaseSettingsPresenter(fragment) {
    override fun createPreference(category: PreferenceCategory): Preference {
        preference = Preference(fragmentContext)
        preference.run {
            layoutResource = R.layout.item_settings_preference
            key = context.getString(R.string.pref_category_sound_and_cameras)
            title = context.getString(R.string.pref_subtitle_sound_and_cameras)
            setIcon(R.drawable.ic_sounds_and_cameras)
            isIconSpaceReserved = false
            onPreferenceClickListener = (object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    openSubPage(this@AudioSettingPreferenceController.preference, AudioSettingFragment::class.java)
                    return true
                }
            })
        }
        return preference
    }

    private lateinit var preference: Preference
}
