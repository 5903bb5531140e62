/*
 * Builds the controller's General settings screen and makes each switch wait for a passcode before
 * it changes. When a switch is tapped, the change is turned into a passcode request keyed by a
 * SettingId, and the switch is left as it was. Once the passcode is verified, onVerifyResult sends
 * the opposite of the current state to the presenter, and the presenter sets the switches through
 * the show* callbacks. GapFeature callbacks enable or disable switches by feature compatibility,
 * and the regional listener rechecks voice commands. The update row runs a manual upgrade whose
 * progress and errors come back through the view callbacks.
 */
package com.ixlevan.rooms.controller.setting.general

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.regional.RegionalListener
import com.ixlevan.rooms.common.regional.RegionalManager
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.setting.BaseSettingsFragment
import com.ixlevan.rooms.controller.setting.ClickableProgressPreference
import java.util.Locale

class GeneralSettingFragment : BaseSettingsFragment(), Preference.OnPreferenceClickListener, AliveCheckable,
    RegionalListener, PassCodeDialogHelper.PassCodeCallback, GeneralSettingView {
    companion object {
        private const val TAG = "ControllerGeneralSettingFragment"
    }

    /**
     * Created with this fragment as its view, so its show* calls may arrive as soon as
     * bindSettings runs in onViewCreated.
     */
    private val presenter: GeneralSettingPresenter = GeneralSettingPresenter(this)

    private lateinit var welcomeMessagePreference: SwitchPreference
    private lateinit var meetingFeedbackPreference: SwitchPreference
    private lateinit var meetingAutoStartPreference: SwitchPreference
    private lateinit var meetingAutoStopPreference: SwitchPreference
    private lateinit var meetingAutoAcceptVideoCallPreference: SwitchPreference
    private lateinit var doNotDisturbDuringMeetingPreference: SwitchPreference
    private lateinit var hideMeetingTitlePreference: SwitchPreference
    private lateinit var hideMeetingHostPreference: SwitchPreference
    private lateinit var voiceCommandPreference: SwitchPreference
    private lateinit var dimScreenWhenIdlePreference: SwitchPreference
    private lateinit var requirePairingCodePreference: SwitchPreference
    private lateinit var updatePreference: ClickableProgressPreference

    /**
     * Each GapFeature is kept in a field after subscribeCallback so its compatibility results can
     * keep enabling or disabling the matching switches.
     */
    private lateinit var meetingFeedbackFeature: GapFeature
    private lateinit var autoStartEndMeetingFeature: GapFeature
    private lateinit var screenSaverFeature: GapFeature
    private lateinit var voiceCommandFeature: GapFeature
    private lateinit var privateMeetingFeature: GapFeature
    /**
     * The incoming video call feature and the phone call feature are nullable because each one's
     * callback reads the other, which may not be assigned yet when the callback runs.
     */
    private var handleIncomingVideoCallFeature: GapFeature? = null
    private var phoneCallFeature: GapFeature? = null

    /**
     * Built on first use and reused by showMinimumFirmware, then dismissed in onDestroyView.
     */
    private var upgradeDialog: LifecycleAlertDialog? = null
    /**
     * Holds the last screen saver error dialog so the next error can dismiss it first.
     */
    private var infoDialog: LifecycleAlertDialog? = null
    /**
     * Created after bindSettings. It is only used from tap handlers, which run after onViewCreated
     * returns.
     */
    private lateinit var passCodeViewController: PassCodeDialogHelper

    override fun getPreferenceXmlResId(): Int {
        return R.xml.controller_general_settings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.general)
        setTitle(title)
        // Must run before bindSettings, because the presenter's show* calls write to the lateinit
        // switch fields that this assigns.
        initPreferences()
        presenter.bindSettings()
        passCodeViewController = PassCodeDialogHelper(childFragmentManager, false)
    }

    /**
     * Returning false tells the preference library not to apply the new value, so the switch stays
     * put until the passcode is verified and the presenter or setMeetingFeedbackEnabled sets it.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val setting = when (preference) {
            welcomeMessagePreference -> SettingId.WELCOME_MESSAGE_ID
            meetingFeedbackPreference -> SettingId.MEETING_FEEDBACK_ID
            meetingAutoStartPreference -> SettingId.MEETING_AUTO_START_ID
            meetingAutoStopPreference -> SettingId.MEETING_AUTO_STOP_ID
            meetingAutoAcceptVideoCallPreference -> SettingId.MEETING_AUTO_ACCEPT_VIDEO_CALL_ID
            dimScreenWhenIdlePreference -> SettingId.DIM_SCREEN_WHEN_IDLE
            voiceCommandPreference -> SettingId.VOICE_COMMAND_ID
            hideMeetingTitlePreference -> SettingId.HIDE_MEETING_TITLE
            hideMeetingHostPreference -> SettingId.HIDE_MEETING_HOST
            requirePairingCodePreference -> SettingId.PHONE_AS_CONTROLLER_ID
            else -> SettingId.DO_NOT_DISTURB_DURING_MEETING_ID
        }
        passCodeViewController.requestPassCode(PassCodeRequest(setting), this)
        return false
    }

    /**
     * Only the update row has this click listener, so every click starts a manual upgrade passcode
     * request.
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        Logger.i(TAG, "(ControllerGeneralSettingFragment.kt:100) onPreferenceClick click updatePreference")
        passCodeViewController.requestPassCode(PassCodeRequest(SettingId.MANUAL_UPGRADE_ID), this)
        // Returning true marks the click as handled.
        return true
    }

    override fun showUpgradeRole(role: ControllerRole?, inProgress: Boolean) {
        // A null or unmatched role maps to 0 and so has no role name. That leaves the title blank,
        // which disables the update row while still setting its title text.
        val resId = when (role) {
            ControllerRole.CONTROLLER -> R.string.controller
            ControllerRole.HOST -> R.string.room_system
            ControllerRole.BOTH -> R.string.host_and_controller
            else -> 0
        }

        val roleTitle = if (resId > 0) getString(resId) else ""
        updatePreference.isEnabled = roleTitle.isNotBlank()
        updatePreference.title = getString(R.string.upgrade_to_role, roleTitle)
        setUpdateProgress(inProgress)
    }

    /**
     * Shows progress at once. The upgrade-started toast appears for every role except HOST, and
     * analytics and log-insight record the role.
     */
    override fun onRoleChanged(role: ControllerRole) {
        setUpdateProgress(true)
        if (role != ControllerRole.HOST) {
            Toast.makeText(requireContext(), R.string.upgrade_started_message, Toast.LENGTH_LONG).show()
        }
        ControllerAnalytics.logManualUpgrade(role)
        LogInsightActions.logRole(role)
    }

    override fun showMinimumFirmware(versionName: String) {
        setUpdateProgress(false)
        // The dialog is built only once, with the version from the first call and tied to the view
        // lifecycle, and later calls show that same instance again.
        if (upgradeDialog == null) {
            upgradeDialog = LifecycleAlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.upgrade_system_title)
                setMessage(getString(R.string.upgrade_system_content, versionName))
                setPositiveButton(R.string.got_it, null)
                setLifecycleOwner(viewLifecycleOwner.lifecycle)
            }.create()
        }
        upgradeDialog?.show()
    }

    /**
     * Each upgrade failure callback clears the progress state first, so the update row becomes
     * selectable again before the alert is shown.
     */
    override fun showDownloadError() {
        setUpdateProgress(false)
        AlertDialogs.showAlert(
            requireContext(),
            R.string.upgrade_failed_title,
            R.string.generic_error_message,
            viewLifecycleOwner
        )
    }

    override fun showDeviceNotReadyError() {
        setUpdateProgress(false)
        AlertDialogs.showAlert(
            requireContext(),
            R.string.upgrade_failed_title,
            R.string.device_not_ready_message,
            viewLifecycleOwner
        )
    }

    override fun showContactSupportError() {
        setUpdateProgress(false)
        AlertDialogs.showAlert(
            requireContext(),
            R.string.upgrade_failed_title,
            R.string.contact_support_message,
            viewLifecycleOwner
        )
    }

    override fun showPackageInvalidError() {
        setUpdateProgress(false)
        AlertDialogs.showAlert(
            requireContext(),
            R.string.upgrade_failed_title,
            R.string.package_invalid_message,
            viewLifecycleOwner
        )
    }

    /**
     * Only clears progress and shows no dialog.
     */
    override fun showUpgradeError() {
        setUpdateProgress(false)
    }

    override fun showScreenSaverError() {
        // Dismissing the earlier dialog stops two screen saver error alerts from stacking up.
        // Unlike the other dialogs, this one has no lifecycle owner set.
        infoDialog?.dismiss()

        infoDialog = LifecycleAlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.alert_title)
            setMessage(R.string.generic_error_message)
            setPositiveButton(R.string.ok, null)
        }.show()
    }

    /**
     * Removes the regional listener added in initPreferences and dismisses the upgrade dialog. It
     * stops the presenter before the base class tears the view down.
     */
    override fun onDestroyView() {
        RegionalManager.removeListener(this)
        upgradeDialog?.dismiss()
        presenter.onStop()
        super.onDestroyView()
    }

    /**
     * Each branch reads the switch's current checked state and sends its opposite, because
     * onPreferenceChange left the switch unchanged. For example, a checked auto-start switch gives
     * enable = false.
     */
    override fun onVerifyResult(fieldId: SettingId, verified: Boolean) {
        when (fieldId) {
            SettingId.WELCOME_MESSAGE_ID -> {
                // The welcome message switch is the inverse of silent mode. A checked switch gives
                // enable = false, so setSilentMode(true) is called, and showSilentMode flips it
                // back when the state is shown.
                val enable = !welcomeMessagePreference.isChecked
                presenter.setSilentMode(!enable)
                ControllerAnalytics.logWelcomeMessage(enable)
                LogInsightActions.logChatEnabled(enable)
            }
            // Meeting feedback is stored in AppPreferences by this fragment rather than through
            // the presenter.
            SettingId.MEETING_FEEDBACK_ID -> setMeetingFeedbackEnabled(!meetingFeedbackPreference.isChecked)
            SettingId.MEETING_AUTO_START_ID -> {
                val enable = !meetingAutoStartPreference.isChecked
                presenter.setAutoStart(enable)
                ControllerAnalytics.logScheduledMeetingSettings()
                LogInsightActions.logVideoEnabled(enable)
            }
            SettingId.MEETING_AUTO_STOP_ID -> {
                val enable = !meetingAutoStopPreference.isChecked
                presenter.setAutoStop(enable)
                ControllerAnalytics.logScheduledMeetingSettings()
                LogInsightActions.logAudioEnabled(enable)
            }
            SettingId.MEETING_AUTO_ACCEPT_VIDEO_CALL_ID -> {
                val enable = !meetingAutoAcceptVideoCallPreference.isChecked
                presenter.setAutoAccept(enable)
                ControllerAnalytics.logIncomingVideoCallSettings()
                LogInsightActions.logRecordEnabled(enable)
            }
            SettingId.DO_NOT_DISTURB_DURING_MEETING_ID -> {
                val enable = !doNotDisturbDuringMeetingPreference.isChecked
                presenter.setDoNotDisturb(enable)
                ControllerAnalytics.logIncomingVideoCallSettings()
                LogInsightActions.logLockEnabled(enable)
            }
            SettingId.DIM_SCREEN_WHEN_IDLE -> {
                val enable = !dimScreenWhenIdlePreference.isChecked
                presenter.setScreenSaverEnable(enable)
                ControllerAnalytics.logScreenSaverSetting()
                LogInsightActions.logWaitingEnabled(enable)
            }
            SettingId.VOICE_COMMAND_ID -> {
                val enable = !voiceCommandPreference.isChecked
                presenter.setVoiceCommandEnabled(enable)
                LogInsightActions.logShareEnabled(enable)
            }
            SettingId.HIDE_MEETING_TITLE -> {
                val enable = !hideMeetingTitlePreference.isChecked
                presenter.setPrivateMeetingDisplay(enable)
            }
            SettingId.HIDE_MEETING_HOST -> {
                val enable = !hideMeetingHostPreference.isChecked
                presenter.setHideHostName(enable)
            }
            SettingId.PHONE_AS_CONTROLLER_ID -> {
                val enable = !requirePairingCodePreference.isChecked
                presenter.setPairCodeSetting(enable)
            }
            else -> {
                presenter.onStart()
            }
        }
    }

    override fun showAutoStart(enable: Boolean) {
        meetingAutoStartPreference.isChecked = enable
    }

    override fun showAutoStop(enable: Boolean) {
        meetingAutoStopPreference.isChecked = enable
    }

    override fun showAutoAccept(enable: Boolean) {
        meetingAutoAcceptVideoCallPreference.isChecked = enable
    }

    override fun showDoNotDisturb(enable: Boolean) {
        doNotDisturbDuringMeetingPreference.isChecked = enable
    }

    /**
     * Silent mode on means the welcome message switch is shown off.
     */
    override fun showSilentMode(enable: Boolean) {
        welcomeMessagePreference.isChecked = !enable
    }

    override fun showScreenSaverEnable(enable: Boolean) {
        dimScreenWhenIdlePreference.isChecked = enable
    }

    override fun showVoiceCommandEnabled(enable: Boolean) {
        voiceCommandPreference.isChecked = enable
    }

    override fun showPrivateMeeting(isPrivate: Boolean) {
        hideMeetingTitlePreference.isChecked = isPrivate
    }

    override fun showHideHostName(hideName: Boolean) {
        hideMeetingHostPreference.isChecked = hideName
    }

    /**
     * Whether the pairing switch can be used and whether it is checked are set separately, so it
     * can show as checked while disabled.
     */
    override fun showPairCodeSetting(enable: Boolean, phoneAsController: Boolean) {
        requirePairingCodePreference.isEnabled = enable
        requirePairingCodePreference.isChecked = phoneAsController
    }

    override fun showMicPermissionError(show: Boolean) {
        // When the room's permission is missing, the summary says so in the warning color and the
        // row is not selectable. When it is granted, the row stays selectable so it can be tapped.
        val (summary, color, selectable) = if (show) {
            Triple(R.string.mic_permission_required, R.color.summary_warning, false)
        } else {
            Triple(R.string.mic_permission_granted, R.color.summary_normal, true)
        }
        voiceCommandPreference.summary = buildColoredText(summary, color)
        voiceCommandPreference.isSelectable = selectable
    }

    /**
     * Uses the same three conditions as the voice command feature callback in initPreferences, but
     * reads the feature's current compatibility instead of a callback value.
     */
    override fun onRegionalChanged() {
        voiceCommandPreference.isEnabled = voiceCommandFeature.isCompatible() && VoiceCommandManager.isLdSupported() && isUsLocale()
    }

    override fun onCanceled(fieldId: SettingId) {
        // Passes cancel and verify errors to the callback interface's default handling, leaving
        // the switches as they are.
        super<PassCodeDialogHelper.PassCodeCallback>.onCanceled(fieldId)
    }

    override fun onVerifyError(fieldId: SettingId) {
        super<PassCodeDialogHelper.PassCodeCallback>.onVerifyError(fieldId)
    }

    private fun buildColoredText(stringRes: Int, colorRes: Int): SpannableString {
        val titleText = getString(stringRes)
        val span = ForegroundColorSpan(ContextCompat.getColor(requireContext(), colorRes))
        val colored = SpannableString(titleText)
        // The span covers the whole string. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either
        // end is not colored.
        colored.setSpan(span, 0, titleText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return colored
    }

    private fun initPreferences() {
        // Each lookup is cast to the type the XML is expected to declare, and a mismatch throws
        // ClassCastException here.
        meetingFeedbackPreference =
            findPreferenceByResId(R.string.key_meeting_feedback) as SwitchPreference
        // Meeting feedback is the only switch whose checked state is read here from
        // AppPreferences. The other switches get their state from the presenter's bindSettings.
        meetingFeedbackPreference.isChecked = AppPreferences.instance.isMeetingFeedbackOn
        meetingFeedbackPreference.onPreferenceChangeListener = this
        meetingFeedbackFeature = GapFeature(FeatureCode.MEETING_FEEDBACK)
        meetingFeedbackFeature.subscribeCallback { compatible ->
            meetingFeedbackPreference.isEnabled = compatible
        }

        meetingAutoStartPreference =
            findPreferenceByResId(R.string.key_meeting_auto_start) as SwitchPreference
        meetingAutoStartPreference.onPreferenceChangeListener = this

        dimScreenWhenIdlePreference =
            findPreferenceByResId(R.string.key_dim_screen_when_idle) as SwitchPreference
        dimScreenWhenIdlePreference.onPreferenceChangeListener = this
        screenSaverFeature = GapFeature(FeatureCode.SCREEN_SAVER)
        screenSaverFeature.subscribeCallback { compatible ->
            dimScreenWhenIdlePreference.isEnabled = compatible
        }

        meetingAutoStopPreference =
            findPreferenceByResId(R.string.key_meeting_auto_stop) as SwitchPreference
        meetingAutoStopPreference.onPreferenceChangeListener = this
        autoStartEndMeetingFeature = GapFeature(FeatureCode.AUTO_START_END_MEETING)
        // A single compatibility result enables or disables both the auto-start and auto-stop
        // switches together.
        autoStartEndMeetingFeature.subscribeCallback { compatible ->
            meetingAutoStartPreference.isEnabled = compatible
            meetingAutoStopPreference.isEnabled = compatible
        }

        meetingAutoAcceptVideoCallPreference =
            findPreferenceByResId(R.string.key_meeting_auto_accept_video_call) as SwitchPreference
        meetingAutoAcceptVideoCallPreference.onPreferenceChangeListener = this

        doNotDisturbDuringMeetingPreference =
            findPreferenceByResId(R.string.key_do_not_disturb_during_meeting) as SwitchPreference
        doNotDisturbDuringMeetingPreference.onPreferenceChangeListener = this
        // Do-not-disturb is enabled once either the phone call feature or the incoming video call
        // feature reports compatible. A missing or incompatible partner counts as false because of
        // the == true check, and neither callback disables it.
        phoneCallFeature =
            GapFeature(FeatureCode.PHONE_CALL).apply {
                subscribeCallback {
                    if (handleIncomingVideoCallFeature?.isCompatible() == true || it) {
                        doNotDisturbDuringMeetingPreference.isEnabled = true
                    }
                }
            }
        handleIncomingVideoCallFeature =
            GapFeature(FeatureCode.HANDLE_INCOMING_VIDEO_CALL).apply {
                subscribeCallback {
                    // Auto-accept follows only the incoming video call feature's result.
                    meetingAutoAcceptVideoCallPreference.isEnabled = it
                    if (phoneCallFeature?.isCompatible() == true || it) {
                        doNotDisturbDuringMeetingPreference.isEnabled = true
                    }
                }
            }

        updatePreference = findPreferenceByResId(R.string.key_update) as ClickableProgressPreference
        // Starts disabled until showUpgradeRole supplies a known role.
        updatePreference.isEnabled = false
        updatePreference.onPreferenceClickListener = this

        welcomeMessagePreference =
            findPreferenceByResId(R.string.key_welcome_message) as SwitchPreference
        welcomeMessagePreference.onPreferenceChangeListener = this

        voiceCommandPreference =
            findPreferenceByResId(R.string.key_voice_command) as SwitchPreference
        voiceCommandPreference.onPreferenceChangeListener = this
        voiceCommandFeature = GapFeature(FeatureCode.VOICE_COMMAND_ANDROID)
        // Voice commands need feature compatibility, isLdSupported and a US or unset locale all at
        // once. Any one of them failing disables the switch.
        voiceCommandFeature.subscribeCallback { compatible ->
            voiceCommandPreference.isEnabled = compatible && VoiceCommandManager.isLdSupported() && isUsLocale()
        }

        hideMeetingTitlePreference =
            findPreferenceByResId(R.string.key_hide_meeting_title) as SwitchPreference
        hideMeetingHostPreference =
            findPreferenceByResId(R.string.key_hide_meeting_host) as SwitchPreference
        hideMeetingTitlePreference.onPreferenceChangeListener = this
        hideMeetingHostPreference.onPreferenceChangeListener = this
        privateMeetingFeature = GapFeature(FeatureCode.PRIVATE_MEETING)
        privateMeetingFeature.subscribeCallback { compatible ->
            hideMeetingTitlePreference.isEnabled = compatible
            hideMeetingHostPreference.isEnabled = compatible
        }

        requirePairingCodePreference =
            findPreferenceByResId(R.string.key_require_pairing_code) as SwitchPreference
        requirePairingCodePreference.onPreferenceChangeListener = this

        // Registered last, after every switch is assigned, so onRegionalChanged can safely read
        // voiceCommandPreference. It is removed in onDestroyView.
        RegionalManager.addListener(this)
    }

    /**
     * Sets the switch directly, because returning false in onPreferenceChange kept the library
     * from doing so, and then saves the value.
     */
    private fun setMeetingFeedbackEnabled(enable: Boolean) {
        meetingFeedbackPreference.isChecked = enable
        AppPreferences.instance.isMeetingFeedbackOn = enable
        ControllerAnalytics.logMeetingFeedbackSetting()
        LogInsightActions.logMuteEnabled(enable)
    }

    /**
     * While progress is shown, the update row is not selectable, so a second upgrade cannot be
     * started during one that is running.
     */
    private fun setUpdateProgress(progress: Boolean) {
        updatePreference.setProgressVisible(progress)
        updatePreference.isSelectable = !progress
    }

    // Voice commands are only offered for the US locale; an unknown locale counts as supported.
    private fun isUsLocale(): Boolean {
        // The let returns null when there is no locale, and null != false is true. A non-US locale
        // returns false, which gives false.
        return RegionalManager.getLocale()?.let { locale -> locale == Locale.US } != false
    }
}
