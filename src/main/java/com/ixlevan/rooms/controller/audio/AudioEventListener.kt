/*
 * Callbacks AudioController sends to registered listeners: device resets, selection and list
 * changes, test status and levels, reported volumes and volumes stored as percentages.
 */
package com.ixlevan.rooms.controller.audio

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo

interface AudioEventListener {
    fun onDevicesReset()
    fun onSelectedDeviceChanged(type: DeviceType, info: IHardwareInfo?)
    fun onAvailableDevicesChanged(type: DeviceType, list: List<IHardwareInfo>?)
    fun onDeviceTestingStatusChanged(type: DeviceType, toggle: Boolean)
    fun onVolumeChanged(type: DeviceType, volume: Float)
    fun onVolumeSet(type: DeviceType, volume: Int, isSettingVolume: Boolean)
    fun onTestingDataUpdated(volume: Float)
}
