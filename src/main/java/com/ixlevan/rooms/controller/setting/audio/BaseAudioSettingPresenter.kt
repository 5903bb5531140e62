/*
 * Connects one audio device type to the shared audio service and forwards its events to an
 * AudioDeviceListView. setMuted registers eventListener with the service and setVolume unregisters
 * it, so view callbacks arrive only between those two calls. hideLoading pushes the currently
 * activated device to the view at once. Volume writes leave through setVolumeWithMute and come
 * back to the view through the update callback, and events for other device types are dropped.
 */
package com.ixlevan.rooms.controller.setting.audio

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.audio.AudioEventListener
import com.ixlevan.rooms.controller.audio.AudioListener
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

open class BaseAudioSettingPresenter(val audioType: DeviceType, private val view: AudioDeviceListView) : AudioSettingView {
    val deviceManager = ControllerServiceLocator.audioService

    override fun setMuted(addMute: Boolean) {
        deviceManager.addListener(eventListener)
    }

    override fun setVolume(volume: Int) {
        deviceManager.removeListener(eventListener)
    }

    override fun refresh() {

    }

    override fun hideLoading() {
        triggerDeviceUpdate()
    }

    open fun triggerDeviceUpdate() {
        view.onDeviceSelected(deviceManager.getActivatedDevice(audioType))
    }


    override fun setAudioProcessing(enabled: Boolean) {
        // sub class may override this when need support such action
    }

    override fun getSelectedDeviceName(): String? {
        // Returns the name of the first available device flagged preferred, or null when the list
        // is null or no device is preferred.
        return deviceManager.getAvailableDevices2(audioType)?.firstOrNull {
            it.isPreferred
        }?.name
    }

    override fun setVolumeWithMute(volume: Int, sync: Boolean, addMute: Boolean) {
        Logger2.log(TAG, "(BaseAudioSettingPresenter.kt:64) syncVolumeToHost type: $audioType, isSettingVolume:$sync, volume:$volume")
        // Converts the 0 to 100 value to a fraction, so 40 becomes 0.4f; the result code reaches
        // the view as the success flag only when addMute is true.
        deviceManager.updateVolume(audioType, volume / 100F, sync) { code ->
            if (addMute) {
                view.onDeviceVolumeChanged(audioType, volume, code)
            }
        }
    }

    private val eventListener: AudioEventListener = object : AudioListener {

        override fun onVolumeChanged(type: DeviceType, volume: Float) {
            super.onVolumeChanged(type, volume)
        }

        override fun onSelectedDeviceChanged(type: DeviceType, device: IHardwareInfo?) {
            if (type != audioType) {
                return
            }
            view.onDeviceSelected(device)
        }

        override fun onDevicesReset() {
            super.onDevicesReset()
        }

        override fun onAvailableDevicesChanged(type: DeviceType, devices: List<IHardwareInfo>?) {
            super.onAvailableDevicesChanged(type, devices)
        }

        override fun onDeviceTestingStatusChanged(type: DeviceType, testing: Boolean) {
            if (type != audioType) {
                return
            }
            // Mirrors the testing state into setAudioProcessing, which is a no-op here unless a
            // subclass overrides it.
            setAudioProcessing(testing)
        }

        /**
         * 静音情况下是否需要获取正确的音量值？
         */
        override fun onVolumeSet(type: DeviceType, volume: Int, isSettingVolume: Boolean) {
            if (type != audioType) {
                return
            }
            // Only sets flagged as volume settings reach the view, and they are reported as
            // successful.
            if (isSettingVolume) {
                view.onDeviceVolumeChanged(type, volume, true)
            }
        }

        override fun onTestingDataUpdated(data: Float) {
            // Routes testing data to the open onVolumeChanged hook, whose base body does nothing.
            this@BaseAudioSettingPresenter.onVolumeChanged(data)
        }
    }

    open fun onVolumeChanged(data: Float) {

    }

    companion object {
        private const val TAG = "BaseAudioSettingPresent"
    }
}
