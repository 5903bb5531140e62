/*
 * Allows the upcoming meeting's join-now action only when VoIP calling is enabled by the call
 * service and the base presenter also allows it. At construction it registers with the call
 * service and reads the current flag, each toggle updates the flag and refreshes, and destroy
 * unregisters.
 */
package com.ixlevan.rooms.controller.home.upcoming

import com.ixlevan.rooms.common.call.ToggleListener
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingPresenter
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingView
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class UpcomingMeetingPresenter(upcomingView: UpcomingView) : UpcomingPresenter(upcomingView), ToggleListener {
    private val callService = ControllerServiceLocator.callService

    override fun destroy() {
        super.destroy()
        callService.unregisterPermissionListener(this)
    }

    /**
     * Starts false and is overwritten by the init block below, which runs after this initializer
     * because of its textual order.
     */
    private var isVoipCallingEnabled: Boolean = false
    init {
        callService.registerPermissionListener(this)
        isVoipCallingEnabled = callService.voipCallingEnabled
    }

    override fun isJoinNowEnabled(): Boolean {
        return isVoipCallingEnabled && super.isJoinNowEnabled()
    }

    override fun onToggled(enabled: Boolean) {
        isVoipCallingEnabled = enabled
        super.refreshOnPermissionChange()
    }
}
