/*
 * Settings screen for the debug upgrade panel, acting as the DebugUpdateView for its presenter.
 * init looks up the URL field, the upgrade button and the ignore-system-time switch from the
 * preference XML, routes clicks and changes to this fragment, and loads the saved default URL.
 * Tapping upgrade hands the field text to the presenter, editing the URL goes through a confirm
 * dialog that saves it, and the switch writes straight to AppPreferences.
 */
package com.ixlevan.rooms.common.debug.update

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import com.selvedex.uikit.util.ToastUtil
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.debug.settings.BaseSettingsPreference
import com.ixlevan.rooms.common.preference.CleanableEditTextPreference
import com.ixlevan.rooms.common.preference.dialog.PreferenceConfirmDialog
import com.ixlevan.rooms.common.settings.preferences.AppPreferences

class DebugUpdateSettingsFragment : BaseSettingsPreference(), DebugUpdateView {

    private val presenter = DebugUpdatePanelPresenter(this)

    private lateinit var editTextPreference: CleanableEditTextPreference
    private lateinit var upgradePreference: Preference
    private lateinit var ignoreSystemTimeChange: SwitchPreference

    override fun getPreferenceResId(): Int {
        return R.xml.debug_update_panel
    }

    override fun init(context: Context, preferenceGroup: PreferenceGroup) {
        super.init(context, preferenceGroup)
        // These casts throw if the XML declares a different preference type under these keys.
        editTextPreference =
            findPreference(preferenceGroup, R.string.debug_default_apk_url_key) as CleanableEditTextPreference
        upgradePreference =
            findPreference(preferenceGroup, R.string.debug_upgrade_key) as Preference
        ignoreSystemTimeChange =
            findPreference(preferenceGroup, R.string.debug_ignore_system_time_change_key) as SwitchPreference

        ignoreSystemTimeChange.isChecked =
            AppPreferences.instance.isIgnoreSystemTimeChange

        upgradePreference.onPreferenceClickListener = this
        ignoreSystemTimeChange.onPreferenceChangeListener = this

        // Must run after editTextPreference is assigned, because it calls back into setUpgradeUrl,
        // which writes to that field.
        presenter.loadDefaultApkUrl()
    }

    override fun onPreferenceClick(preference: Preference?): Boolean {
        return when (preference) {
            upgradePreference -> {
                presenter.upgrade(editTextPreference.text.toString())
                true
            }
            else -> false
        }
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when (preference) {
            ignoreSystemTimeChange -> {
                // The switch delivers its new state as a Boolean, and returning true lets the
                // preference keep that state.
                AppPreferences.instance.isIgnoreSystemTimeChange = newValue as Boolean
                return true
            }
        }
        return false
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference?
    ): Boolean {
        return when (pref) {
            editTextPreference -> {
                val key = editTextPreference.key
                // The URL is saved only from the dialog callback, which reads the field's text at
                // that moment; a null text is saved as empty.
                PreferenceConfirmDialog(
                    key,
                    caller
                ).setCallback {
                    presenter.saveDefaultApkUrl(editTextPreference.text.orEmpty())
                }.show(caller.parentFragmentManager)
                true
            }
            else -> super.onPreferenceStartFragment(caller, pref)
        }

    }

    override fun setUpgradeUrl(url: String) {
        editTextPreference.text = url
    }

    override fun showUpgradeResult(success: Boolean) {
        // A successful upgrade shows nothing; only a failed one raises a toast.
        if (success.not()) {
            ToastUtil.createToastFromRes(context, R.string.debug_upgrade_failed)
        }
    }

    override fun showVersionWarning(targetVersion: String) {
        // requireContext throws if the fragment is no longer attached when the posted warning
        // runs.
        val content = requireContext().getString(
            R.string.debug_upgrade_version_warning,
            targetVersion,
            "21.4.20.073"
        )
        ToastUtil.showToast(context, content)
    }


}
