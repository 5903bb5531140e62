/*
 * Drives the microphone settings screen on top of the shared audio presenter and ties microphone
 * testing to the local communication connection. setMuted copies the mute flag into isDeviceActive
 * and, on unmute, reapplies the stored volume and registers the connection listener. setVolume
 * ends testing and, while unmuted, unregisters that listener. While the flag is false, connection
 * changes set testing to the current connection state, and triggerDeviceUpdate turns testing on
 * when the connection is up.
 */
package com.ixlevan.rooms.controller.setting.audio.mic

import com.selvedex.core.rcv.DeviceType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.controller.setting.audio.BaseAudioSettingPresenter

class MicSettingPresenter(private val view: MicSettingView) :
        BaseAudioSettingPresenter(DeviceType.MICROPHONE, view), MicrophoneSetting {

    /**
     * The local communication connectivity listener
     */
    private val lcStatusListener = object : ConnectionStatusListener {
        override fun onMeetingNetworkStatusChanged(connected: Boolean) {
            val message = "LC connection is $connected"
            Logger2.info(TAG, "(MicSettingPresenter.kt:23) onLocalCommunicationStatusChanged $message")
            if (isDeviceActive) return  //ignore LC status change when device is active
            // Passes the state re-read through isLcConnected, not the connected argument;
            // view.setVolume below gets the stored 0–100 volume as a fraction, so 75 becomes
            // 0.75f.
            deviceManager.updateDeviceTestingStatus(audioType, isLcConnected)
            view.setLcConnected(connected)
            // Update volume after device is testing
            view.setVolume(AppPreferences.instance.micVolume / 100f)
        }
    }
    /**
     * The device status.
     */
    private var isDeviceActive: Boolean = false

    /**
     * Read from the connection service on each access rather than cached.
     */
    val isLcConnected: Boolean
        get() = ConnectionServiceLocator.connectionStatusService.isConnected()

    override fun setMuted(muted: Boolean) {
        super.setMuted(muted)
        // The flag takes the muted value, so a muted microphone counts as active and the listener,
        // triggerDeviceUpdate and setVolume skip their connection work.
        isDeviceActive = muted
        if (muted) {
            return
        }
        // Reapplies the stored microphone volume without forcing it and without writing it back.
        setVolumeWithMute(AppPreferences.instance.micVolume, force = false, persistent = false)
        // Listen for LC status changes only while the device is inactive.
        ConnectionServiceLocator.connectionStatusService.registerListener(lcStatusListener)
    }

    override fun triggerDeviceUpdate() {
        // The view gets the connection state before the base update, whether or not the device is
        // active.
        view.setLcConnected(isLcConnected)
        super.triggerDeviceUpdate()
        if (isDeviceActive) return  //ignore when device is active

        val message = "isLcConnected=$isLcConnected"
        Logger2.info(TAG, "(MicSettingPresenter.kt:53) triggerDeviceUpdate $message")
        if (isLcConnected) {
            deviceManager.updateDeviceTestingStatus(audioType, true)
        }
    }

    override fun setVolumeWithMute(volume: Int, force: Boolean, persistent: Boolean) {
        super.setVolumeWithMute(volume, force, persistent)
        // Only persistent calls store the volume, which MicVolumeProvider and the unmute path read
        // back.
        if (persistent) AppPreferences.instance.micVolume = volume
    }

    override fun setVolume(volume: Int) {
        super.setVolume(volume)
        // Testing is switched off on every volume change, before the active check.
        deviceManager.updateDeviceTestingStatus(audioType, false)
        if (isDeviceActive) {
            return
        }
        // Only unmuted calls unregister; muted calls leave the listener as it was.
        ConnectionServiceLocator.connectionStatusService.unregisterListener(lcStatusListener)
    }

    override fun onVolumeChanged(volume: Float) {
        // Forwarded as received, with no scaling.
        view.setVolume(volume)
    }

    private companion object {
        const val TAG = "MicSettingPresenter"
    }
}
