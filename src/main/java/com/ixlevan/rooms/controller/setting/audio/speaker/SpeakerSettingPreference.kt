/*
 * Speaker entry on the settings screen that also serves as its own view for
 * SpeakerSettingPresenter. Tapping the test button shows the playing status, disables the button,
 * shows the volume controls and asks the presenter to play a test sound. resetTestState undoes
 * those three view changes. A failed test runs it before a dialog whose dismissal makes the
 * presenter refresh. The model supplies the speaker icon, tip and no-volume-control strings, hides
 * the level bar and takes its default volume from SpeakerVolumeProvider.
 */
package com.ixlevan.rooms.controller.setting.audio.speaker

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.preference.PreferenceViewHolder

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.setting.audio.AbstractSettingAudioPreference
import com.ixlevan.rooms.controller.setting.audio.AudioSettingModel

class SpeakerSettingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractSettingAudioPreference(context, attrs), SpeakerSettingView {


    override val model: AudioSettingModel get() = volumeSetting

    override val audioType: DeviceType get() = DeviceType.SPEAKER

    override val presenter: SpeakerTestSoundPresenter = SpeakerSettingPresenter(this)

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        // Looked up before the base binding; with a null holder or a non-TextView result it stays
        // null and the status text updates become no-ops.
        statusTextView = holder?.findViewById(R.id.speaker_test_status) as? TextView
        super.onBindViewHolder(holder)
        // Each tap starts a test and records an analytics event.
        testButton?.setOnClickListener {
            resetSeekBar()
            ControllerAnalytics.logTestSpeaker(volumeVisible)
        }
    }

    /**
     * Declared after presenter, but both are only read after construction through model and
     * presenter.
     */
    private val volumeSetting = AudioSettingModel(
            iconRes = R.drawable.ic_speaker_volume,
            noneDeviceTipRes = R.string.setting_speaker_none_device_tip,
            testButtonVisible = true,
            levelBarVisible = false,
            defaultVolume = SpeakerVolumeProvider,
            selectedDeviceHasNoVolumeControlStringRes = R.string.setting_speaker_no_volume_control)

    private var statusTextView: TextView? = null

    override fun resetTestState() {
        statusTextView?.text = statusTextView?.resources?.getString(R.string.speaker_test_start)
        testButton?.isEnabled = true
        volumeSettingView?.isVisible = false
    }

    override fun onDeviceSelected(device: IHardwareInfo?) {
        super.onDeviceSelected(device)
        // The test button is hidden whenever the selection is cleared to null.
        testButton?.isVisible = device != null
    }

    override fun showTestFailedDialog() {
        // Re-enables the button and hides the volume controls before the dialog appears.
        resetTestState()
        // Dismissing the dialog, by OK or otherwise, calls refresh, which in
        // SpeakerSettingPresenter reports testing as stopped.
        LifecycleAlertDialog.Builder(context)
                .setTitle(R.string.speaker_test_failed_title)
                .setMessage(R.string.speaker_test_failed_message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener { presenter.refresh() }
                .create().show()
    }

    /**
     * Puts the view into its playing state before starting the test sound; a failed result comes
     * back through showTestFailedDialog.
     */
    private fun resetSeekBar() {
        statusTextView?.text = statusTextView?.resources?.getString(R.string.speaker_test_playing)
        testButton?.isEnabled = false
        volumeSettingView?.isVisible = true
        presenter.playTestSound()
    }
}
