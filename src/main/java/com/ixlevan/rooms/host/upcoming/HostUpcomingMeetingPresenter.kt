/*
 * Upcoming-meetings presenter whose Join Now also requires VoIP calling to be enabled. It reads
 * the calling flag from the call service at construction. Permission toggles then update the flag
 * and refresh the view. `destroy` removes the permission listener that init registered.
 */
package com.ixlevan.rooms.host.upcoming

import com.ixlevan.rooms.common.call.ToggleListener
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingPresenter
import com.ixlevan.rooms.common.meeting.upcoming.UpcomingView
import com.ixlevan.rooms.host.call.HostServices

class HostUpcomingMeetingPresenter(upcomingView: UpcomingView) : UpcomingPresenter(upcomingView),
    ToggleListener {

    private val callService = HostServices.callService
    private var callingEnabled: Boolean

    init {
        callService.addPermissionListener(this)
        callingEnabled = callService.voipCallingEnabled
    }

    override fun destroy() {
        super.destroy()
        callService.removePermissionListener(this)
    }

    /**
     * Both must hold: calling is enabled, and the shared presenter allows joining.
     */
    override fun isJoinNowEnabled(): Boolean = callingEnabled && super.isJoinNowEnabled()

    override fun onToggled(enabled: Boolean) {
        // The flag is stored before the refresh so that the refresh sees the new value through
        // `isJoinNowEnabled`.
        callingEnabled = enabled
        refreshOnPermissionChange()
    }
}
