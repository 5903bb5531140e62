/*
 * Drives the speaker settings entry on top of the shared audio presenter and runs its test sound.
 * playTestSound marks the speaker as testing and asks the view for the failure dialog when the
 * result callback gets false. refresh and any volume change clear the testing status. Volume
 * changes and switching audio processing off reset the view's test state. Unmuting reapplies the
 * stored speaker volume, and persistent volume changes go to the audio service.
 */
package com.ixlevan.rooms.controller.setting.audio.speaker

import com.selvedex.core.rcv.DeviceType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.setting.audio.BaseAudioSettingPresenter

class SpeakerSettingPresenter(private val view: SpeakerSettingView) :
    BaseAudioSettingPresenter(DeviceType.SPEAKER, view), SpeakerTestSoundPresenter {

    override fun setMuted(muted: Boolean) {
        super.setMuted(muted)
        if (!muted) {
            // Non-persistent, so the stored value is reapplied without being pushed to the audio
            // service again.
            setVolumeWithMute(AppPreferences.instance.speakerVolume, force = false, persistent = false)
        }
    }

    override fun playTestSound() {
        deviceManager.updateDeviceTestingStatus(audioType, true) {
            val message = "PlayTestSound result is $it"
            Logger2.info(TAG, "(SpeakerSettingPresenter.kt:29) invoke $message")
            if (!it) view.showTestFailedDialog()
        }
    }

    override fun setVolumeWithMute(volume: Int, force: Boolean, persistent: Boolean) {
        super.setVolumeWithMute(volume, force, persistent)
        if (persistent) {
            // Only persistent changes are applied through the audio service; isSettingVolume = false is
            // passed with every such call.
            ControllerServiceLocator.audioService.applyVolume(DeviceType.SPEAKER, volume, isSettingVolume = false)
        }
    }

    override fun setVolume(volume: Int) {
        super.setVolume(volume)
        view.resetTestState()
        refresh()
    }

    override fun setAudioProcessing(isOn: Boolean) {
        if (!isOn) {
            view.resetTestState()
        }
    }

    override fun refresh() {
        deviceManager.updateDeviceTestingStatus(audioType, false)
    }


    private companion object {
        const val TAG = "SpeakerSettingPresenter"
    }
}
