/*
 * Room selection screen for the controller role, built on the shared base activity. It supplies
 * its own layout, tracking event, CONTROLLER scope and the controller row adapter. On a retry
 * request it hides the loading state, goes to the home page and logs a sign-in.
 */
package com.ixlevan.rooms.controller.setup

import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.ixlevan.rooms.common.navigation.PageNavigator
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.select.RoomListAdapter as BaseRoomListAdapter
import com.ixlevan.rooms.common.select.BaseSelectRoomActivity
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics

class ControllerSelectRoomActivity : BaseSelectRoomActivity(), ProviderHolder {

    override fun getLayoutId(): Int = R.layout.select_room_activity

    /**
     * A new tracking event with fixed category and name is built on each call.
     */
    override fun getProvider(): TrackingEvent =
        TrackingEvent("Authentication", "RCV_RoomsController_selectRooms")

    override fun onRetryRequested() {
        hideLoading()
        PageNavigator.startHome(this)
        ControllerAnalytics.logSignedIn()
    }

    override fun getControlScope() : ControlScope {
        return ControlScope.CONTROLLER
    }

    /**
     * Uses this package's adapter so rows use the controller item layout.
     */
    override fun createAdapter(): BaseRoomListAdapter {
        return RoomListAdapter()
    }


}
