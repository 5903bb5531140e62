/*
 * Adds the "Views" entry to the controller settings menu and opens ViewsSettingsFragment when it
 * is tapped. Its visibility is set by ControllerViewsPreferencePresenter through the
 * SwapControlView interface. createPreference must run before setSwapEnabled, because preference
 * is lateinit and reading it earlier throws.
 */
package com.ixlevan.rooms.controller.setting.views

import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment
import com.ixlevan.rooms.controller.setting.PreferenceVisibilityCallback

class ViewsPreference(
    fragment: ControllerSettingsMenuFragment,
    private val onVisibleListener: PreferenceVisibilityCallback
) : BaseSettingsPresenter(fragment), SwapControlView {
    private lateinit var preference: Preference
    /**
     * Passes this class as the view, so the presenter's results come back through setSwapEnabled.
     */
    private val presenter = ControllerViewsPreferencePresenter(this)

    override fun createPreference(category: PreferenceCategory): Preference {
        return Preference(fragmentContext).apply {
            layoutResource = R.layout.settings_preference
            key = context.getString(R.string.views_key)
            title = context.getString(R.string.views)
            setIcon(R.drawable.ic_views)
            isIconSpaceReserved = false
        }.also {
            preference = it
            // Returning true marks the click as handled once the sub-page has been opened.
            it.setOnPreferenceClickListener { _ ->
                openSubPage(preference, ViewsSettingsFragment::class.java)
                return@setOnPreferenceClickListener true
            }
        }
    }

    override fun onBindPreference(preference: Preference) {
        // Registers the display delegate and the feature subscription. From then on,
        // setSwapEnabled may be called.
        presenter.bind()
    }

    override fun setSwapEnabled(enabled: Boolean) {
        preference.isVisible = enabled
        // Passes on the value just stored on the preference, so the listener sees the same
        // visibility the preference now has.
        onVisibleListener.onVisibilityChanged(preference, preference.isVisible)
    }
}
