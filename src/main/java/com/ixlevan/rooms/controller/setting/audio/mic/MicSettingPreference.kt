/*
 * Supplies the shared audio preference with a microphone model and the MICROPHONE device type, and
 * applies what MicSettingPresenter sends back through MicSettingView. The presenter is created
 * with this view when the preference is built, and it drives the level bar through two calls: one
 * with the input level, one with the link state.
 */
package com.ixlevan.rooms.controller.setting.audio.mic

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.selvedex.core.rcv.DeviceType
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.audio.AbstractSettingAudioPreference
import com.ixlevan.rooms.controller.setting.audio.AudioSettingModel

/**
 * Microphone row of the audio settings: no test button; the level bar shows the input level the
 * presenter reports (0..1) and is enabled only while the local communication link is up.
 */
class MicSettingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractSettingAudioPreference(context, attrs), MicSettingView {

    override val model: AudioSettingModel get() = micSetting

    override val audioType: DeviceType get() = DeviceType.MICROPHONE

    override val presenter: MicSettingPresenter = MicSettingPresenter(this)

    private val micSetting = AudioSettingModel(
        iconRes = R.drawable.microphone,
        noneDeviceTipRes = R.string.setting_mic_none_device_tip,
        testButtonVisible = false,
        levelBarVisible = true,
        defaultVolume = MicVolumeProvider,
        selectedDeviceHasNoVolumeControlStringRes = R.string.setting_mic_no_volume_control
    )

    /**
     * Maps a level in 0..1 to bar progress by scaling by 100 and truncating, so 0.456 becomes 45.
     * The safe cast makes the call a no-op when levelBar is null or is not a ProgressBar.
     */
    override fun setVolume(volume: Float) {
        (levelBar as? ProgressBar)?.progress = (volume * 100).toInt()
    }

    override fun setLcConnected(isConnected: Boolean) {
        // Only the enabled state changes here; the progress already shown is left as it was.
        levelBar?.isEnabled = isConnected
    }
}
