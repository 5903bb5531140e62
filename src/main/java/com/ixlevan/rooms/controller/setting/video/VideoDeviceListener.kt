/*
 * Callback contract for video device events, where only device-type changes have a default no-op.
 */
package com.ixlevan.rooms.controller.setting.video

import com.selvedex.core.rcv.DeviceType

interface VideoDeviceListener {
    fun onLoaded()
    fun onReset()
    fun onDeviceTypeChanged(type: DeviceType) {
        // default no-op
    }
    fun onNameChanged(name: String)
}
