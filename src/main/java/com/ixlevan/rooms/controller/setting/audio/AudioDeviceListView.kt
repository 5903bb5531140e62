/*
 * Callbacks for showing a device type's volume and mute state and the selected device.
 */
package com.ixlevan.rooms.controller.setting.audio

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo

interface AudioDeviceListView {
    fun onDeviceVolumeChanged(type: DeviceType, volume: Int, muted: Boolean)

    fun onDeviceSelected(info: IHardwareInfo?)
}
