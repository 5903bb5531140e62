/*
 * Camera pan, tilt, zoom and auto-tracking commands that act on whichever camera is selected, plus
 * loading the camera list and restoring a saved position.
 */
package com.ixlevan.rooms.host.camera.ptz

import com.ixlevan.rooms.platform.api.EPtzAction

interface PtzController {

    fun isAutoTracking(): Boolean;

    fun pan(action: EPtzAction, autoStop: Boolean)

    fun tilt(action: EPtzAction, autoStop: Boolean)

    fun zoom(action: EPtzAction, autoStop: Boolean)

    fun stop()

    fun setAutoTracking(enable: Boolean)

    fun loadCameraCapability()

    fun moveToLastPosition()

}
