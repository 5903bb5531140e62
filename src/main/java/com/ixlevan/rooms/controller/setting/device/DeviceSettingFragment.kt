/*
 * Shows the System settings screen, with controller and host model rows and a device settings
 * entry guarded by a passcode. bindPreferences runs before presenter.start(), since the presenter
 * writes into the model preferences. A click requests a passcode for DEVICE_SETTINGS_ID, and the
 * result arrives in onVerifyResult, which opens the platform device settings for that id.
 * onDestroyView stops the presenter so that the model listener goes away with the view.
 */
package com.ixlevan.rooms.controller.setting.device

import android.os.Bundle
import android.view.View
import androidx.preference.Preference
import com.selvedex.uikit.base.setting.SettingId
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper.PassCodeCallback
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.BaseSettingsFragment
import com.ixlevan.rooms.controller.setting.ClickablePreference
import com.ixlevan.rooms.platform.impl.PlatformSelector

class DeviceSettingFragment : BaseSettingsFragment(), PassCodeCallback, DeviceView {

    private val presenter = DevicePresenter(this)

    private lateinit var controllerModelPreference: Preference
    private lateinit var hostModelPreference: Preference
    private lateinit var deviceSettingPreference: ClickablePreference

    private lateinit var passCodeViewController: PassCodeDialogHelper

    override fun getPreferenceXmlResId() = R.xml.device_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.system))

        bindPreferences()
        presenter.start()
        // Created after start(); only the click listener uses it, and that listener can fire only
        // after onViewCreated returns.
        passCodeViewController = PassCodeDialogHelper(childFragmentManager, false)
    }

    private fun bindPreferences() {
        controllerModelPreference = findPreferenceByResId(R.string.settings_pref_key_controller_model)
        hostModelPreference = findPreferenceByResId(R.string.settings_pref_key_host_model)

        deviceSettingPreference = findPreferenceByResId(R.string.settings_pref_key_device_setting) as ClickablePreference
        deviceSettingPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            passCodeViewController.requestPassCode(PassCodeRequest(SettingId.DEVICE_SETTINGS_ID), this)
            true
        }
    }

    // region PassCodeCallback
    override fun onVerifyResult(fieldId: SettingId, isSucceeded: Boolean) {
        when (fieldId) {
            // Results for other setting ids are ignored.
            SettingId.DEVICE_SETTINGS_ID -> openDeviceSettings()
            else -> Unit
        }
    }
    // endregion

    // region DeviceView
    override fun setHostModel(model: String?) {
        // A null model clears the summary.
        hostModelPreference.summary = model
    }

    override fun setControllerModel(model: String?) {
        controllerModelPreference.summary = model
    }
    // endregion

    // region internal functions
    private fun openDeviceSettings() {
        PlatformSelector.systemController.gotoDeviceSetting(requireContext())
    }
    // endregion

    override fun onDestroyView() {
        // Stopping before super keeps model callbacks from reaching the preferences of a destroyed
        // view.
        presenter.stop()
        super.onDestroyView()
    }
}
