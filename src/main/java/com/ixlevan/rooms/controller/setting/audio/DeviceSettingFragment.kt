/*
 * Shows the device list for one audio device type, which it reads back from the "device_type"
 * argument set by newInstance. That type drives the presenter, the passcode field and the
 * analytics page name. onViewCreated passes the type to the presenter, which the base class gets
 * from createPresenter.
 */
package com.ixlevan.rooms.controller.setting.audio

import android.os.Bundle
import android.view.View
import com.selvedex.core.rcv.DeviceType
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.base.setting.SettingId
import com.ixlevan.rooms.controller.setting.video.AbsHardwareSettingFragment
import com.ixlevan.rooms.controller.setting.video.VideoDeviceListener

class DeviceSettingFragment : AbsHardwareSettingFragment() {

    companion object {
        fun newInstance(type: DeviceType): DeviceSettingFragment {
            val fragment = DeviceSettingFragment()
            val bundle = Bundle()
            bundle.putSerializable("device_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns the stored device type, or UNKNOWN when the argument is missing or is not a
     * DeviceType.
     */
    private fun isPreferredHardwareConnected(): DeviceType =
        (arguments?.getSerializable("device_type") as? DeviceType) ?: DeviceType.UNKNOWN

    override fun createPresenter(): VideoDeviceListener = AudioDeviceListPresenter(this)

    override val deviceType: DeviceType get() = isPreferredHardwareConnected()

    /**
     * Any type other than MICROPHONE, including UNKNOWN, uses the speaker switch passcode field.
     */
    override val passcodeField: SettingId
        get() = if (deviceType == DeviceType.MICROPHONE) SettingId.SWITCH_MICROPHONE else SettingId.SWITCH_SPEAKER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter keeps its type in a lateinit field, so this call must come before the
        // presenter reads that type.
        presenter.onDeviceTypeChanged(isPreferredHardwareConnected())
    }

    override fun buildActionBarConfig(): ExtendedTrackingEvent {
        val type = isPreferredHardwareConnected()
        // UNKNOWN falls through to the else branch and is reported as the home microphone page.
        val page = when {
            type == DeviceType.SPEAKER && isInMeeting -> "RCV_RoomsController_inMeetingSpeakerDeviceSetting"
            type == DeviceType.SPEAKER && !isInMeeting -> "RCV_RoomsController_homeSpeakerDeviceSetting"
            type == DeviceType.MICROPHONE && isInMeeting -> "RCV_RoomsController_inMeetingMicrophoneDeviceSetting"
            else -> "RCV_RoomsController_homeMicrophoneDeviceSetting"
        }
        return ExtendedTrackingEvent("Setting", page)
    }
}
