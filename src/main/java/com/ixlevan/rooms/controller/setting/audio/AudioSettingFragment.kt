/*
 * Shows the audio settings screen: an audio processing switch, plus microphone and speaker
 * preferences that open a device list for each type. Flipping the switch starts a passcode
 * request, and only onVerifyResult toggles the preference, sends the value to the settings UI
 * controller and marks the change as pending. The controller's delegate then clears the pending
 * flag on update, or, on a non-OK sync while pending, shows an error dialog; both paths copy the
 * controller state back into the switch. Choosing a device type pushes a list fragment and changes
 * the title, which is restored when that fragment stops.
 */
package com.ixlevan.rooms.controller.setting.audio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRoomsSettingsDelegate
import com.selvedex.core.rcv.IRoomsSettingsUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.setting.BaseSettingsFragment

class AudioSettingFragment : BaseSettingsFragment(), AliveCheckable, PassCodeDialogHelper.PassCodeCallback,
    AudioDeviceTypeListener {

    companion object {
        private const val TAG = "ControllerAudioSetting"
    }

    /**
     * Held so a new error dismisses the previous dialog instead of stacking on top of it.
     */
    private var errorDialog: LifecycleAlertDialog? = null
    private var audioProcessingController: RoomsSettingsController? = null
    /**
     * True from a verified switch flip until the delegate reports an update or a failed sync; sync
     * errors while false show no dialog.
     */
    private var audioProcessingChanging = false
    private lateinit var passCodeView: PassCodeDialogHelper
    private lateinit var audioProcessingPreference: SwitchPreference

    /**
     * Created on first use; the delegate is wrapped together with this fragment before it is set
     * on the controller.
     */
    private val uiController: IRoomsSettingsUiController by lazy {
        val controller = RoomsUiControllers.createRoomsSettingsUiController()
        controller.setDelegate(DelegateProxyFactory.wrapRoomsSettingsDelegate(delegate, this))
        controller
    }

    private val delegate by lazy {
        object : IRoomsSettingsDelegate() {
            override fun onSyncUpSettings(e: IMeetingError?) {
                val message = "IMeetingError: ${e?.type()}"
                Logger2.i(
                    TAG,
                    StringBuffer().append("(ControllerAudioSettingFragment.kt:58) onSyncUpSettings ").append(message)
                        .toString()
                )
                // A null error also enters this branch, because a null type() is not equal to
                // STATUS_OK.
                if (e?.type() != MeetingErrorType.STATUS_OK && audioProcessingChanging) {
                    audioProcessingChanging = false
                    errorDialog?.dismiss()
                    errorDialog = LifecycleAlertDialog.Builder(requireContext())
                        .setTitle(R.string.audio_setting_error_title)
                        .setMessage(R.string.audio_setting_error_message)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                    // Sets the switch back to the controller's value, undoing the toggle made in
                    // onVerifyResult.
                    updateSettings()
                }
            }

            override fun onUpdate() {
                audioProcessingChanging = false
                updateSettings()
            }
        }
    }

    override fun getPreferenceXmlResId(): Int = R.xml.controller_audio_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPreferences()
        setTitle(getString(R.string.audio))
        passCodeView = PassCodeDialogHelper(requireFragmentManager(), false)
    }

    private fun isInMeeting(): Boolean =
        ControllerServiceLocator.meetingService.meetingState.isAtLeastJoined

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val request = PassCodeRequest(SettingId.AUDIO_PROCESSING_ID, true)
        passCodeView.requestPassCode(request, this)
        // Returning false leaves the switch unchanged here; the toggle happens later, in
        // onVerifyResult.
        return false
    }

    private fun initPreferences() {
        audioProcessingPreference = findPreferenceByResId(R.string.pref_key_audio_processing) as SwitchPreference
        updateSettings()
        audioProcessingPreference.onPreferenceChangeListener = this
        // Assigned after the listener, so the switch already has its initial state and change
        // handling.
        audioProcessingController = RoomsSettingsController(audioProcessingPreference, viewLifecycleOwner.lifecycle)
        (findPreferenceByResId(R.string.pref_key_microphone) as AbstractSettingAudioPreference)
            .bind(isInMeeting(), lifecycle, this, activity?.supportFragmentManager)
        (findPreferenceByResId(R.string.pref_key_speaker) as AbstractSettingAudioPreference)
            .bind(isInMeeting(), lifecycle, this, activity?.supportFragmentManager)
    }

    private fun updateSettings() {
        val message = "isAudioProcessingOn: " + isAudioProcessingOn()
        Logger2.i(
            TAG,
            StringBuffer().append("(ControllerAudioSettingFragment.kt:130) updateSettings ").append(message).toString()
        )
        // Falls back to unchecked when no view model value is available.
        audioProcessingPreference.isChecked = isAudioProcessingOn()
    }

    private fun isAudioProcessingOn(): Boolean =
        uiController?.viewModel?.isAudioProcessingOn() ?: false

    override fun onVerifyResult(fieldId: SettingId, verified: Boolean) {
        if (fieldId == SettingId.AUDIO_PROCESSING_ID) {
            audioProcessingChanging = true
            // Flips the switch in advance and marks it pending; the delegate either confirms the
            // new state or reverts it through updateSettings.
            audioProcessingPreference.isChecked = !audioProcessingPreference.isChecked
            uiController.updateAudioProcessing(audioProcessingPreference.isChecked)
        }
    }

    override fun onDeviceTypeSelected(type: DeviceType) {
        // The same tag is the one showDeviceListFragment looks up, so both places must use the
        // same string.
        showFragment(showDeviceListFragment(parentFragmentManager, type), true, "TAG_AUDIO_DEVICE_LIST")
        if (type == DeviceType.MICROPHONE) {
            setTitle(getString(R.string.select_microphone))
        } else {
            setTitle(getString(R.string.select_speaker))
        }
    }

    /**
     * The analytics page name depends on whether the meeting state is at least joined.
     */
    override fun buildToolbarConfig(): ExtendedTrackingEvent =
        ExtendedTrackingEvent(
            "Setting",
            if (isInMeeting()) "RCV_RoomsController_inMeetingAudioSetting" else "RCV_RoomsController_homeAudioSetting"
        )

    // Reuses an existing device list fragment, otherwise creates one that restores the title when it goes away
    private fun showDeviceListFragment(fm: FragmentManager, type: DeviceType): Fragment {
        // If a list is already shown, pops the back stack and returns that fragment instead
        // of making a second one.
        fm.findFragmentByTag("TAG_AUDIO_DEVICE_LIST")?.let {
            fm.popBackStack()
            return it
        }
        val fragment = DeviceSettingFragment.newInstance(type)
        // Restores the Audio title when the list stops, but only while this fragment is still
        // alive, since getString needs an attached context.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                if (isAlive()) {
                    setTitle(getString(R.string.audio))
                }
            }
        })
        return fragment
    }
}
