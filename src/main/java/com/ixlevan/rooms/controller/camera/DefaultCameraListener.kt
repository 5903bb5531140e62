/*
 * Lets observers implement only onCameraListChanged. The action-result and auto-framing callbacks
 * default to doing nothing.
 */
package com.ixlevan.rooms.controller.camera

import com.selvedex.core.rcv.PtzAction

interface DefaultCameraListener : CameraListener {
    override fun onActionResult(action: PtzAction?, result: Boolean, isLongPress: Boolean) {}
    override fun onAutoFramingChanged(on: Boolean, isHostPreview: Boolean) {}
}
