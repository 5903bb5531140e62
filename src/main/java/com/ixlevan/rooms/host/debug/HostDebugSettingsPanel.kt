/*
 * Builds the host debug preference screen from host_debug_settings, shows each switch and seek bar
 * with its current value, and writes changes back through onPreferenceChange. Values come from
 * three places: the audio process config from RoomsUiControllers, AppPreferences, and
 * RoomsSettingProvider. The three audio switches get no change listener, so they only display the
 * config. Click preferences sign out, sign in, leave a meeting, or open a text dialog whose
 * submission comes back through onTextSubmitted. That callback leaves any current meeting, joins
 * the typed id, and opens the meeting screen if the join succeeded.
 */
package com.ixlevan.rooms.host.debug

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreference
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.pal.rcv.RoomsSettingProvider
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.debug.settings.BaseSettingsPreference
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.device.DevicePerformance
import com.ixlevan.rooms.common.meeting.join.JoinOptions
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.signin.AppNavigator
import com.ixlevan.rooms.common.meeting2.SignOutListener
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.meetings.ActiveMeetingActivity
import com.ixlevan.rooms.platform.impl.PlatformSelector

class HostDebugSettingsPanel :
    BaseSettingsPreference(),
    SignOutListener,
    TextInputDialogFragment.TextSubmitListener {

    private var streamInfoSwitch: SwitchPreference? = null

    private var aecSwitch: SwitchPreference? = null
    private var agcSwitch: SwitchPreference? = null
    private var nsSwitch: SwitchPreference? = null

    /**
     * Stays null until init runs. Every use goes through ?., so a change that arrives before init
     * is not stored by the provider.
     */
    private var settingProvider: RoomsSettingProvider? = null

    private var h264SimulcastSwitch: SwitchPreference? = null
    private var maxParticipantsSeekBar: SeekBarPreference? = null
    private var galleryAnimationSwitch: SwitchPreference? = null

    private var signOutPreference: Preference? = null
    private var signInPreference: Preference? = null

    private var joinMeetingPreference: Preference? = null
    private var leaveMeetingPreference: Preference? = null

    // BaseSettingsPreference
    override fun getPreferenceResId() = R.xml.host_debug_settings

    // BaseSettingsPreference
    override fun init(context: Context, preferenceGroup: PreferenceGroup) {
        super.init(context, preferenceGroup)

        settingProvider = RoomsSettingProvider(context)

        // findPreference gives null when the key is not in the XML, and as? gives null when the
        // type differs, so a missing preference simply skips its block.
        aecSwitch = preferenceGroup.findPreference(
            context.getString(R.string.pref_key_audio_process_aec_enable)
        ) as? SwitchPreference

        // Each switch reads the config separately. The three switches are filled from the
        // aecEnabled, gcEnabled and nsEnabled flags in turn.
        aecSwitch?.let {
            val audioProcessConfiguration = RoomsUiControllers.getAudioProcessConfig()
            it.isChecked = audioProcessConfiguration.aecEnabled
        }

        agcSwitch = preferenceGroup.findPreference(
            context.getString(R.string.pref_key_audio_process_agc_enable)
        ) as? SwitchPreference

        agcSwitch?.let {
            val audioProcessConfiguration = RoomsUiControllers.getAudioProcessConfig()
            it.isChecked = audioProcessConfiguration.gcEnabled
        }

        nsSwitch = preferenceGroup.findPreference(
            context.getString(R.string.pref_key_audio_process_ns_enable)
        ) as? SwitchPreference

        nsSwitch?.let {
            val audioProcessConfiguration = RoomsUiControllers.getAudioProcessConfig()
            it.isChecked = audioProcessConfiguration.nsEnabled
        }

        streamInfoSwitch = preferenceGroup.findPreference(
            context.getString(R.string.pref_key_stream_info_enable)
        ) as? SwitchPreference

        streamInfoSwitch?.let {
            it.isChecked = AppPreferences.instance.isRcvStreamInfoOutputEnabled
        }
        // With the panel as listener, a toggle reaches onPreferenceChange, which tells the
        // preferences apart by comparing against these fields.
        streamInfoSwitch?.setOnPreferenceChangeListener(this)

        h264SimulcastSwitch = preferenceGroup.findPreference(
            context.getString(R.string.pref_key_h264_simulcast_enable)
        ) as? SwitchPreference

        h264SimulcastSwitch?.let {
            it.isChecked = settingProvider?.isH264SimulcastEnabled ?: false
        }
        h264SimulcastSwitch?.setOnPreferenceChangeListener(this)

        maxParticipantsSeekBar = preferenceGroup.findPreference(
            context.getString(R.string.pref_key_max_participant_count)
        ) as? SeekBarPreference

        // max is set before value so the stored count is bounded by this device's column count.
        // For example, a count of 4 gives a 0 to 4 range, and the bar starts at 4 when there is no
        // provider.
        maxParticipantsSeekBar?.let {
            it.max = DevicePerformance.getColumnCount(context)
            it.value = settingProvider?.getGalleryMaxSpeakersNum(it.max) ?: it.max
        }
        maxParticipantsSeekBar?.setOnPreferenceChangeListener(this)

        galleryAnimationSwitch = preferenceGroup.findPreference(
            context.getString(R.string.pref_key_gallery_item_animation)
        ) as? SwitchPreference

        galleryAnimationSwitch?.let {
            it.isChecked = AppPreferences.instance.isGalleryItemAnimation
        }
        galleryAnimationSwitch?.setOnPreferenceChangeListener(this)

        with(preferenceGroup) {
            signOutPreference = findPreference(context.getString(R.string.pref_key_sign_out))
            signOutPreference?.setOnPreferenceClickListener {
                Logger2.info(
                    "HostDebugSettingsPanel",
                    "(HostDebugSettingsPanel.kt:114) onPreferenceClick logout from debug"
                )

                // The presenter reports back to this panel, so a failed logout ends in
                // onLogoutFailed and a forced logout.
                SignOutPresenter(this@HostDebugSettingsPanel).logout()

                true
            }

            signInPreference = findPreference(context.getString(R.string.pref_key_sign_in))
            signInPreference?.setOnPreferenceClickListener {
                // When someone is already logged in, the click does nothing but is still consumed.
                if (!CommonProfileInformation.isLoggedIn()) {
                    AppNavigator.startScreenWithTitleIcon(
                        context,
                        R.dimen.sign_in_title,
                        R.dimen.sign_in_icon,
                        "RCV_RoomsHost_signInScreen"
                    )
                }
                true
            }

            joinMeetingPreference = findPreference(context.getString(R.string.pref_key_join_meeting))
            joinMeetingPreference?.setOnPreferenceClickListener {
                showJoinMeetingDialog()
                true
            }

            leaveMeetingPreference = findPreference(context.getString(R.string.pref_key_leave_meeting))
            leaveMeetingPreference?.setOnPreferenceClickListener {
                HostServices.meetingService.leaveMeeting()
                true
            }
        }
    }

    /**
     * The dialog needs an AppCompatActivity's fragment manager; in any other context nothing is
     * shown. The tag is the name the dialog is added under.
     */
    private fun showJoinMeetingDialog() {
        (context as? AppCompatActivity)?.let {
            val fragment = TextInputDialogFragment()
            fragment.setSubmitListener(this)

            val fm = it.supportFragmentManager
            fragment.show(fm, "JoinMeetingDialogFragment")
        }
    }

    // Preference.OnPreferenceChangeListener
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // Returning true lets the preference keep the new value, and false rejects it. Switches
        // send a Boolean and the seek bar sends an Int, which matches the casts below.
        return when (preference) {
            streamInfoSwitch -> {
                AppPreferences.instance.isRcvStreamInfoOutputEnabled = newValue as Boolean
                true
            }
            h264SimulcastSwitch -> {
                settingProvider?.setH264SimulcastEnabled(newValue as Boolean)
                // The simulcast value is saved at once, but the dialog tells the user a restart is
                // needed before it applies.
                showRestartDialog()
                true
            }
            maxParticipantsSeekBar -> {
                settingProvider?.setGalleryMaxSpeakersNum(newValue as Int)
                true
            }
            galleryAnimationSwitch -> {
                AppPreferences.instance.isGalleryItemAnimation = newValue as Boolean
                true
            }
            else -> false
        }
    }

    private fun showRestartDialog() {
        AlertDialogs.showAlert(
            requireContext(),
            R.string.restart_required_title,
            R.string.restart_required_message
        )
    }

    // SignOutListener
    override fun onLogoutStart() {
        // nothing to do here
    }

    // SignOutListener
    override fun onLogoutFailed(errorCode: EErrorCodeType?) {
        // if sign out fails, force the logout
        RoomsUiControllers.createForceLogoutUiController().forceLogout()
    }

    // TextInputDialogFragment.TextSubmitListener
    override fun onTextSubmitted(meetingId: String) {
        joinMeeting(meetingId)
    }

    /**
     * The previous meeting is left before the join, so only one meeting is active. The device
     * model name is used as the participant's display name.
     */
    private fun joinMeeting(id: String) {
        Logger2.debug("HostDebugSettingsPanel", "(HostDebugSettingsPanel.kt:195) joinMeeting Enter $id")

        // leaving previous meeting
        HostServices.meetingService.leaveMeeting()

        // join new meeting
        val joined = HostServices.meetingService.joinMeeting(
            meetingId = id,
            joinParams = JoinOptions.HostJoin,
            userName = Build.MODEL
        )

        // The meeting screen opens only when joinMeeting reports success; a failed join leaves the
        // user on this panel.
        if (joined) {
            launchActiveMeeting()
        }
    }

    private fun launchActiveMeeting() {
        // With no system controller, the wake-up step is skipped and the activity still starts.
        PlatformSelector.getSystemControllerInternal()?.wakeup()

        val activeMeetingIntent = Intent(context, ActiveMeetingActivity::class.java)
        // SINGLE_TOP reuses an ActiveMeetingActivity that is already on top of the task instead of
        // stacking a new one.
        activeMeetingIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        context?.startActivity(activeMeetingIntent)
    }

    companion object
}
