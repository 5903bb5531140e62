/*
 * Starts a room-admin logout and reports the result to an optional view: logout shows loading,
 * then hands the wrapped callback to the UI controller, and onLogoutResultCallback passes every
 * result type, null included, to showLogoutError.
 */
package com.ixlevan.rooms.common.meeting2

import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.IRoomAdminLogoutCallback
import com.selvedex.core.common.IRoomAdminLogoutUiController
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class SignOutCallback @JvmOverloads constructor(
    private val view: SignOutView? = null
) : IRoomAdminLogoutCallback() {
    private val uiController: IRoomAdminLogoutUiController =
        RoomsUiControllers.createRoomAdminLogoutUiController()
    /**
     * Wraps this instance and the view; logout passes this wrapper, not this instance, to the
     * controller.
     */
    private val callback: IRoomAdminLogoutCallback =
        CallbackWrapper.wrapRoomAdminLogoutCallback(this, view)

    override fun onLogoutResultCallback(type: EErrorCodeType?) {
        view?.showLogoutError(type)
    }

    fun logout(skipUnlock: Boolean) {
        view?.showLoading()
        uiController.logout(skipUnlock, callback)
    }
}
