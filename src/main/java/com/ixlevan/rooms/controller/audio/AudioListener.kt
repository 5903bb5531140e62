/*
 * Gives every AudioEventListener callback an empty default body, so an implementer overrides only
 * the events it needs; it is registered with AudioController through addListener, which takes the
 * parent type.
 */
package com.ixlevan.rooms.controller.audio

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo

interface AudioListener: AudioEventListener {
    override fun onDevicesReset() {
    }

    override fun onSelectedDeviceChanged(type: DeviceType, info: IHardwareInfo?) {
    }

    override fun onAvailableDevicesChanged(type: DeviceType, list: List<IHardwareInfo>?) {
    }

    override fun onDeviceTestingStatusChanged(type: DeviceType, toggle: Boolean) {
    }

    override fun onVolumeChanged(type: DeviceType, volume: Float) {
    }

    override fun onVolumeSet(type: DeviceType, volume: Int, isSettingVolume: Boolean) {
    }

    override fun onTestingDataUpdated(volume: Float) {
    }
}
