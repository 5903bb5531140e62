/*
 * Registers a rooms action handler with a rooms UI controller when constructed, using a ready
 * checker that is fixed to true. Of the room action callbacks, only the simultaneous sign-out one
 * does anything; the others are left empty.
 */
package com.ixlevan.rooms.controller.call

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IRoomsActionDelegate
import com.selvedex.core.rcv.IRoomsUiController
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting2.SignOutCallback
import com.ixlevan.rooms.common.meeting2.SignOutPresenter

/**
 * Delegate to receive events of rooms status
 */
class RoomsController {

    /**
     * Delegate to receive room action callback
     */
    class RoomsActionHandler : IRoomsActionDelegate() {

        override fun onConnectStatusChange(controller: IRoomsUiController?) {
        }

        override fun didEnterForeground() {
        }

        override fun onUpdateRoomAction(controller: IRoomsUiController?, text: String?, action: ERoomsAction?, map: HashMap<String, String>) {
        }

        override fun onSimultaneousSignOut() {
            // A logged-in user is logged out through SignOutPresenter; otherwise a logged-in room
            // admin is logged out through SignOutCallback; with neither logged in nothing happens.
            if (CommonProfileInformation.isLoggedIn()) {
                SignOutPresenter().logout()
            } else if (CommonProfileInformation.isRoomAdminLoggedIn()) {
                SignOutCallback().logout(true)
            }
        }

        override fun onUserSendFeedback(feedback: String?, details: String?) {
        }
    }

    private val uiReadyChecker = WeakDelegateHolder.fixedDelegate(true)
    private val actionDelegate = RoomsActionHandler()
    /**
     * Holding the controller in a field keeps it, and the handler passed to it, tied to this
     * object.
     */
    private val uiController = RoomsUiControllers.createRoomsUiController(actionDelegate, uiReadyChecker)
}
