/*
 * Contract a camera controller uses to report PTZ action results, camera list changes and
 * auto-framing changes to observers.
 */
package com.ixlevan.rooms.controller.camera

import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.PtzAction

interface CameraListener {
    fun onActionResult(action: PtzAction?, result: Boolean, isLongPress: Boolean)
    fun onCameraListChanged(validDevices: List<IHardwareInfo>)
    fun onAutoFramingChanged(on: Boolean, isHostPreview: Boolean)
}
