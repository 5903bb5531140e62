/*
 * Shows a speaker volume seek bar seeded from AppPreferences.speakerVolume. Each change is applied
 * to the speaker through a hardware UI controller, and the new value is stored at once.
 */
package com.ixlevan.rooms.controller.remote

import android.content.Context
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SeekBarPreference
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IActionCallback
import com.ixlevan.rooms.common.debug.settings.BaseSettingsPreference
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.controller.R

class SpeakerVolumeSettings : BaseSettingsPreference() {

    override fun getPreferenceResId(): Int = R.xml.controller_speaker_settings

    private var volumePreference: SeekBarPreference? = null

    /**
     * Reads the stored volume after the base init; the listener is set only if the key resolves to
     * a seek bar.
     */
    override fun init(context: Context, preferenceGroup: PreferenceGroup) {
        super.init(context, preferenceGroup)

        volumePreference =
            preferenceGroup.findPreference<Preference>(context.getString(R.string.default_speaker_volume))
                    as? SeekBarPreference
        volumePreference?.apply {
            value = AppPreferences.instance.speakerVolume
        }?.let { it.onPreferenceChangeListener = this }
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when (preference) {
            volumePreference -> {
                // Anything that is not an Int falls back to 75, and the percentage is scaled to a
                // fraction, so 60 becomes 0.6.
                val volume = newValue as? Int ?: 75
                // A new hardware controller is created on each change.
                RoomsUiControllers.createHardwareUiController(null, this)
                    .updateVolume(
                        DeviceType.SPEAKER,
                        volume / 100f,
                        true,
                        object : IActionCallback() {
                            // Only a failed send shows a toast; the stored volume is written right
                            // after the request is made, whatever the result.
                            override fun onSendResult(success: Boolean) {
                                if (!success) {
                                    Toast.makeText(
                                        requireContext(),
                                        R.string.update_volume_failed,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    )
                AppPreferences.instance.speakerVolume = volume
                return true
            }
        }

        // Other preferences are rejected, so their change is not persisted.
        return false
    }

    companion object
}
