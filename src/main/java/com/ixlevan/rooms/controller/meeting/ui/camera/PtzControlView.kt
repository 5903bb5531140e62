/*
 * Callbacks the PTZ presenter pushes to its view; all but onCameraListUpdated default to no-ops,
 * so implementers override only what they need.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.base.AliveCheckable

interface PtzControlView: AliveCheckable {
    fun onPtzUnavailable() {}
    fun onPtzReleased() {}
    fun onCameraListUpdated(cameras: List<IHardwareInfo>)
    fun updatePtzState(enabled: Boolean, temp: Boolean) {}
}
