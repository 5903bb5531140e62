/*
 * Shows the controller's debug settings screen and ties each switch or seek bar to
 * ControllerDebugSettingsPresenter. init looks up the preferences by key, seeds them from
 * AppPreferences or fixed values, and registers this fragment as their change listener. It then
 * calls presenter.refresh, which pushes current state back through the RemoteStateListener
 * setters. User changes come back through onPreferenceChange, which either calls a presenter
 * setter or sends an action message carrying the new value as text. The presenter is created with
 * the fragment, and its listeners are removed in onReset.
 */
package com.ixlevan.rooms.controller.remote

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreference
import com.selvedex.core.common.CommonProfileInformation
import com.ixlevan.rooms.common.debug.settings.BaseSettingsPreference
import com.ixlevan.rooms.common.meeting.device.DevicePerformance
import com.ixlevan.rooms.common.signin.AppNavigator
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.controller.R

class ControllerDebugSettingsFragment : BaseSettingsPreference(), RemoteStateListener {

    /**
     * Opens the sign-in screen only while no profile is logged in; the click counts as handled
     * either way.
     */
    private class SignInListener(private val context: Context) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            if (!CommonProfileInformation.isLoggedIn()) {
                AppNavigator.startScreenWithTitleIcon(
                    context,
                    R.dimen.sign_in_screen_width,
                    R.dimen.sign_in_screen_height,
                    FRAGMENT_NAME
                )
            }
            return true
        }

        companion object {
            private const val FRAGMENT_NAME = "RCV_RoomsController_signInScreen"
        }
    }

    override fun getPreferenceResId(): Int = R.xml.controller_debug_settings

    /**
     * Each field stays null when the layout lacks the key or the preference has another type, so
     * every use goes through safe calls.
     */
    private var localCommunicationPreference: SwitchPreference? = null
    private var pubnubPreference: SwitchPreference? = null
    private var lcFeaturePreference: SwitchPreference? = null
    private var monitorPreference: SwitchPreference? = null
    private var signInPreference: Preference? = null

    private var streamInfoPreference: SwitchPreference? = null
    private var h264SimulcastPreference: SwitchPreference? = null
    private var maxParticipantPreference: SeekBarPreference? = null
    private var galleryAnimationPreference: SwitchPreference? = null

    /**
     * Built together with the fragment, so its debug panel listener stays registered from
     * construction until onReset.
     */
    private val presenter = ControllerDebugSettingsPresenter(this)

    override fun init(context: Context, preferenceGroup: PreferenceGroup) {
        super.init(context, preferenceGroup)

        // This switch gets no change listener, so it only mirrors the connection state set through
        // setVideoEnabled.
        localCommunicationPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_local_communication))
                    as? SwitchPreference

        pubnubPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_pubnub_debug_mode))
                    as? SwitchPreference
        pubnubPreference?.setOnPreferenceChangeListener(this)

        lcFeaturePreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_lc_feature))
                    as? SwitchPreference
        lcFeaturePreference?.setOnPreferenceChangeListener(this)

        monitorPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_debug_panel))
                    as? SwitchPreference
        monitorPreference?.setOnPreferenceChangeListener(this)

        signInPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_sign_in)) as? Preference
        signInPreference?.onPreferenceClickListener = SignInListener(context)

        streamInfoPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_stream_info_enable))
                    as? SwitchPreference
        streamInfoPreference?.apply {
            isChecked = AppPreferences.instance.isRcvStreamInfoOutputEnabled
        }?.let { it.onPreferenceChangeListener = this }

        h264SimulcastPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_h264_simulcast_enable))
                    as? SwitchPreference
        // Starts unchecked until updateVideoLayout applies the value reported in reply to the init
        // data request.
        h264SimulcastPreference?.apply {
            isChecked = false
        }?.let { it.onPreferenceChangeListener = this }

        maxParticipantPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_max_participant_count))
                    as? SeekBarPreference
        maxParticipantPreference?.apply {
            // The cap follows the device's column count; reassigning value makes the seek bar
            // clamp it, so a stored 9 with a cap of 4 becomes 4.
            max = DevicePerformance.getColumnCount(context)
            value = value
        }?.let { it.onPreferenceChangeListener = this }

        galleryAnimationPreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.pref_key_gallery_item_animation))
                    as? SwitchPreference
        galleryAnimationPreference?.apply {
            isChecked = AppPreferences.instance.isGalleryItemAnimation
        }?.let { it.onPreferenceChangeListener = this }

        // Must run after the fields are assigned, since the setters it triggers write into them.
        presenter.refresh()
    }

    /**
     * Detaches the presenter's observers first, so later debug messages and panel changes no
     * longer drive these preferences.
     */
    override fun onReset() {
        presenter.unregisterListeners()
        super.onReset()
    }

    override fun setVideoEnabled(isEnabled: Boolean) {
        localCommunicationPreference?.isChecked = isEnabled
    }

    /**
     * Receives the inverse of the pubnub debug mode flag, so a checked switch means that flag is
     * off.
     */
    override fun setAudioMuted(isMuted: Boolean) {
        pubnubPreference?.isChecked = isMuted
    }

    /**
     * Driven by the debug panel listener, which DebugPanelManager.notifyListeners triggers during
     * refresh.
     */
    override fun setSelfViewVisible(isVisible: Boolean) {
        monitorPreference?.isChecked = isVisible
    }

    override fun setScreenSharing(isSharing: Boolean) {
        lcFeaturePreference?.isChecked = isSharing
    }

    override fun updateVideoLayout(
        hasStreamInfo: Boolean,
        hasH264Simulcast: Boolean,
        maxParticipants: Int,
        hasGalleryAnimation: Boolean
    ) {
        streamInfoPreference?.isChecked = hasStreamInfo
        h264SimulcastPreference?.isChecked = hasH264Simulcast
        maxParticipantPreference?.value = maxParticipants
        galleryAnimationPreference?.isChecked = hasGalleryAnimation
    }

    /**
     * Switch values arrive as Boolean and the seek bar value as Int, so true is sent as "true" and
     * a seek bar at 3 as "3". Returning true accepts the change, and unknown preferences get
     * false, which rejects it.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when (preference) {
            pubnubPreference -> {
                presenter.setPubnubDebugMode(newValue as Boolean)
            }
            lcFeaturePreference -> {
                presenter.setLcFeatureEnabled(newValue as Boolean)
            }
            monitorPreference -> {
                presenter.setMonitorEnabled(newValue as Boolean)
            }
            streamInfoPreference -> {
                presenter.sendActionMessage(
                    "action_enable_stream_info_message",
                    newValue.toString()
                )
            }
            h264SimulcastPreference -> {
                presenter.sendActionMessage(
                    "action_enable_h264_simulcast_message",
                    newValue.toString()
                )
            }
            maxParticipantPreference -> {
                presenter.sendActionMessage(
                    "action_max_participant_count_message",
                    newValue.toString()
                )
            }
            galleryAnimationPreference -> {
                presenter.sendActionMessage(
                    "action_gallery_animation_message",
                    newValue.toString()
                )
            }
            else -> return false
        }

        return true
    }
}
