/*
 * Contract for a screen that shows an updated list of camera devices and can open camera settings.
 */
package com.ixlevan.rooms.controller.setting.video

import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.base.AliveCheckable

interface CameraListView : AliveCheckable {

    fun onCameraListUpdate(cameraList: List<IHardwareInfo>)

    fun openCameraSettings()
}
