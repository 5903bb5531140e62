/*
 * Contract the camera widget fulfils for its presenter: dialogs, warnings, popup and PTZ button
 * lock.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

interface CameraControlView: PtzControlView {
    fun showPtzDialog()
    fun setPtzLocked(unlocked: Boolean)
    fun showWarning()
    fun showRestartDialog()
    fun showErrorDialog()
    fun showPopupWindow()
}
