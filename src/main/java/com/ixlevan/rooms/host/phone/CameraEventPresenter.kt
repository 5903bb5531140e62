/*
 * Declares which four camera and presentation events this host banner fragment displays, by
 * overriding getBannerTypes with a fixed list.
 */
package com.ixlevan.rooms.host.phone

import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.host.widget.banner.HostBannerFragment

class CameraEventPresenter : HostBannerFragment() {
    override fun getBannerTypes(): List<RcvEventName>? {
        return listOf(
            RcvEventName.CURRENT_USB_CAMERA_DEVICE_DISCONNECT,
            RcvEventName.SWITCH_TO_PREFERRED_CAMERA,
            RcvEventName.NO_USB_CAMERA_DEVICE_DISCONNECT,
            RcvEventName.START_PRESENTATION_FROM_JUPITER
        )
    }
}
