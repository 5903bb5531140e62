/*
 * Keeps a speaker volume slider in step with the audio device service and the stored preferences.
 * start registers a listener, shows or hides the slider depending on whether the active speaker
 * supports volume, and loads a starting level. From then on, the listener pushes device-side
 * changes to the view as 0–100 integers. applyVolume sends a user-chosen level to the device and
 * passes the result back to the view, and release stores the final level and unregisters. The
 * volume field holds the last known level and is reapplied when devices reset.
 */
package com.ixlevan.rooms.controller.meeting.ui.speakerVolume

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.controller.audio.AudioController
import com.ixlevan.rooms.controller.audio.AudioListener
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.recover.ControllerRecoverHelper
import com.ixlevan.rooms.platform.impl.device.isActionSupported

internal class SpeakerVolumePresenter(private val speakerVolumeView: SpeakerVolumeView) {

    private val deviceManager: AudioController = ControllerServiceLocator.audioService
    /**
     * Last known speaker level on a 0–100 scale, written by the listener callbacks, applyVolume
     * and loadVolume.
     */
    private var volume = 0

    private val volumeListener = object : AudioListener {
        override fun onVolumeChanged(type: DeviceType, volume: Float) {
            if (type == DeviceType.SPEAKER) {
                Logger2.debug(TAG, "(SpeakerVolumePresenter.kt:27) onAudioVolumeUpdate volume=$volume")
                // The device reports a fraction, so 0.37f becomes 37; toInt truncates, so 0.999f
                // gives 99.
                this@SpeakerVolumePresenter.volume = (volume * 100).toInt()
                speakerVolumeView.setVolume(this@SpeakerVolumePresenter.volume)
            }
        }

        override fun onVolumeSet(type: DeviceType, volume: Int, fromRMX: Boolean) {
            Logger2.debug(TAG, "(SpeakerVolumePresenter.kt:34) onSettingAudioVolumeUpdate type:$type, volume=$volume, fromRMX:$fromRMX")
            // Updates flagged fromRMX are only logged and do not move the slider.
            if (type == DeviceType.SPEAKER && !fromRMX) {
                this@SpeakerVolumePresenter.volume = volume
                speakerVolumeView.setVolume(volume)
            }
        }

        override fun onSelectedDeviceChanged(type: DeviceType, info: IHardwareInfo?) {
            if (type == DeviceType.SPEAKER) {
                // The slider is hidden when no speaker is selected (null) or the selected one
                // lacks the VOLUME action.
                speakerVolumeView.setSeekBarVisible(info != null && info.isActionSupported(EHardwareActiontype.VOLUME))
            }
        }

        override fun onDevicesReset() {
            // Pushes the cached level back to the device after a reset; the view gets the result
            // because notifyView defaults to true.
            applyVolume(volume)
        }
    }

    fun start() {
        // The listener is added before the current device is read, so changes made after this
        // point are not missed.
        deviceManager.addListener(volumeListener)
        val info = deviceManager.getActivatedDevice(DeviceType.SPEAKER)
        speakerVolumeView.setSeekBarVisible(info != null && info.isActionSupported(EHardwareActiontype.VOLUME))
        // Any recovered meeting status marks this start as a recovery.
        val recovering = ControllerRecoverHelper.meetingStatusInfo != null
        val volume = loadVolume(recovering)
        // On a normal start, the permanent value is copied into the temporary slot so later
        // recovery or transition starts can read it; during recovery the temporary value is left
        // as is.
        if (!recovering) {
            saveVolume(volume)
        }
        speakerVolumeView.setVolume(volume)
    }

    /**
     * Converts to a 0–1 fraction for the device, so 65 becomes 0.65f. The field is set before the
     * device answers, so it holds the requested level even if the update fails. The view only sees
     * the callback result when notifyView is true.
     */
    fun applyVolume(volume: Int, notifyView: Boolean = true) {
        this.volume = volume
        deviceManager.updateVolume(DeviceType.SPEAKER, volume / 100.0f, false, {
            Logger2.debug(TAG, "(SpeakerVolumePresenter.kt:72) invoke $volume, speaker result is $it")
            if (notifyView) {
                speakerVolumeView.onSpeakerResult(it)
            }
        })
        LogInsightActions.instance.logPageIndex(volume)
    }

    /**
     * Reads the permanent speakerVolume on a fresh start outside a breakout-room transition, and
     * otherwise reads temporallySpeakerVolume, which saveVolume writes; also sets the field as a
     * side effect.
     */
    private fun loadVolume(recovering: Boolean): Int {
        volume = if (!recovering &&
            ControllerServiceLocator.meetingService.meetingState.getHoldingReason() !=
            MeetingErrorType.BREAKOUT_ROOMS_TRANSITION
        ) {
            AppPreferences.instance.speakerVolume
        } else {
            AppPreferences.instance.temporallySpeakerVolume
        }
        return volume
    }

    fun saveVolume(volume: Int) {
        AppPreferences.instance.temporallySpeakerVolume = volume
    }

    /**
     * Stores the level passed by the caller rather than the field, then stops listening.
     */
    fun release(volume: Int) {
        saveVolume(volume)
        deviceManager.removeListener(volumeListener)
    }

    companion object {
        private const val TAG = "SpeakerVolumePresenter"
    }
}
