/*
 * Treats the service-recover and service-unavailable events as text banners and leaves every other
 * event to the base class.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner

import com.selvedex.core.rcv.RcvEventName

class PubnubEventBanner : BannerFragment() {

  override fun isTextBanner(eventName: RcvEventName): Boolean {
    return when (eventName) {
      RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER -> true
      RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE -> true
      else -> super.isTextBanner(eventName)
    }
  }
}
