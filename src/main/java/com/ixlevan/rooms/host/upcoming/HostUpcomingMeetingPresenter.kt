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
        callService.addToggleListener(this)
        // Seeded from the service so the join state is right before any toggle arrives.
        callingEnabled = callService.isCallingEnabled
    }

    override fun destroy() {
        super.destroy()
        // Unregisters after the parent tears down; skipping this leaves the service calling a dead
        // presenter.
        callService.removeToggleListener(this)
    }

    override val isJoinNowEnabled: Boolean
        get() = callingEnabled && super.isJoinNowEnabled

    /**
     * A calling toggle changes isJoinNowEnabled, so the view is refreshed through the permission
     * path.
     */
    override fun onToggled(enabled: Boolean) {
        callingEnabled = enabled
        refreshOnPermissionChange()
    }
}
