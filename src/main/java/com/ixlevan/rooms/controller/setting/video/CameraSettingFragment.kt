/*
 * Camera version of the hardware list screen: it supplies a CameraSettingPresenter, the camera
 * device type and the SWITCH_CAMERA passcode field. It also reports a tracking event whose name
 * depends on whether a meeting is joined.
 */
package com.ixlevan.rooms.controller.setting.video

import com.selvedex.core.rcv.DeviceType
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.base.setting.SettingId

open class CameraSettingFragment : AbsHardwareSettingFragment() {

    override fun createPresenter(): VideoDeviceListener {
        return CameraSettingPresenter(this)

    }

    override val deviceType: DeviceType
        get() = DeviceType.CAMERA

    override val passcodeField: SettingId
        get() = SettingId.SWITCH_CAMERA

    /**
     * Reads isInMeeting each time it is built, so the event name follows the current meeting
     * state.
     */
    override fun buildActionBarConfig(): ExtendedTrackingEvent = ExtendedTrackingEvent(
        "Setting",
        if (isInMeeting)
            "RCV_RoomsController_inMeetingCameraDeviceSetting"
        else
            "RCV_RoomsController_homeCameraDeviceSetting"
    )

    companion object
}
