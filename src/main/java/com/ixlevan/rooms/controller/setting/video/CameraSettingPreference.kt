/*
 * Adds a settings menu entry for video settings and opens VideoSettingFragment as a sub-page when
 * it is tapped.
 */
package com.ixlevan.rooms.controller.setting.video

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment

class CameraSettingPreference(
    fragment: ControllerSettingsMenuFragment
) : BaseSettingsPresenter(fragment) {
    /**
     * Assigned in createPreference, so it must not be read before that call.
     */
    private lateinit var preference: Preference
    override fun createPreference(category: PreferenceCategory): Preference {
        // The key and title come from string resources through the preference's own context.
        preference = Preference(fragmentContext).apply {
            layoutResource = R.layout.setting_item_layout
            key = context.getString(R.string.video_setting)
            title = context.getString(R.string.video_setting_description)
            setIcon(R.drawable.ic_video_setting)
            isIconSpaceReserved = false
        }
        // Returning true marks the click as handled, so no further default handling runs for this
        // preference.
        preference.setOnPreferenceClickListener {
            openSubPage(preference, VideoSettingFragment::class.java)
            true
        }
        return preference
    }
}
