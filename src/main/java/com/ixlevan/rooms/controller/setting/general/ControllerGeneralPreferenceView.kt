/*
 * Builds the General entry of the controller settings menu: a preference with a red indicator that
 * opens the general settings sub-page when tapped. The SettingUpgradeVerifier is given this object
 * as its state view. It is registered each time the preference is bound and unregistered when the
 * fragment is destroyed. While registered, its state can reach setEnabled, which only shows or
 * hides the indicator.
 */
package com.ixlevan.rooms.controller.setting.general

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.R.string as StringRes
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment
import com.ixlevan.rooms.controller.setting.RedIndicatorPreference
import com.ixlevan.rooms.controller.setting.SettingsStateView

class ControllerGeneralPreferenceView(fragment: ControllerSettingsMenuFragment)
    : BaseSettingsPresenter(fragment), SettingsStateView, DefaultLifecycleObserver {

    private val presenter = SettingUpgradeVerifier(this)
    /**
     * Assigned only in createPreference, so calling setEnabled before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preference: RedIndicatorPreference

    init {
        // Observing the fragment lifecycle from construction is what makes onDestroy run, and
        // onDestroy is the only place the verifier is unregistered.
        fragment.lifecycle.addObserver(this)
    }

    override fun createPreference(category: PreferenceCategory): Preference {
        preference = RedIndicatorPreference(fragmentContext).apply {
            layoutResource = R.layout.setting_item_category
            key = context.getString(StringRes.general_key)
            title = context.getString(StringRes.general_title)

            setIcon(R.drawable.general_icon)
            isIconSpaceReserved = false

            setOnPreferenceClickListener {
                openSubPage(this, GeneralSettingFragment::class.java)
                // Returning true marks the click as handled.
                return@setOnPreferenceClickListener true
            }
        }

        return preference
    }

    override fun onBindPreference(preference: Preference) {
        presenter.register()
    }

    override fun setEnabled(enabled: Boolean) {
        // The flag controls only the indicator's visibility, not whether the preference can be
        // clicked.
        preference.setIndicatorVisible(enabled)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.unregister()
    }
}
