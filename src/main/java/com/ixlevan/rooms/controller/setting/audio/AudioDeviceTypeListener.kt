/*
 * Callback invoked with the device type whose device list should open.
 */
package com.ixlevan.rooms.controller.setting.audio

import com.selvedex.core.rcv.DeviceType

interface AudioDeviceTypeListener {
    fun onDeviceTypeSelected(type: DeviceType)
}
