/*
 * Receives camera lists and reports which camera the user selected.
 */
package com.ixlevan.rooms.host.camera.ptz

import com.ixlevan.rooms.platform.api.CameraCapability

interface PtzView {

    fun setCameraList(list: List<CameraCapability>)

    fun getSelectedCameraId(): String?
}
