/*
 * Starts a pair-code login and turns login status updates into view callbacks. The presenter
 * builds a delegate and hands it, with the view, to a login UI controller. The controller reports
 * status back through that delegate, which calls onLoggedIn or onNotLoggedIn on the view.
 */
package com.ixlevan.rooms.host.welcome

import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.ILoginUiController
import com.selvedex.core.common.ILoginViewModelDelegate
import com.selvedex.core.common.LoginStatus
import com.selvedex.core.common.LoginType
import com.selvedex.rse.pal.util.Log
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class HostPairLoginPresenter(private val view: HostLoginView) {

    private val delegate = LoginStatusDelegate()

    private val loginUiController: ILoginUiController = RoomsUiControllers.createLoginUiController(delegate, view)

    fun loginWithPairCode() {
        // Aborts any pending attempt first; if the view model or its account is null, nothing
        // after this runs and no login starts.
        loginUiController.abort()
        loginUiController.loginViewModel?.account?.run {
            resetValue()
            loginType = LoginType.VIA_PAIR_CODE
            loginUiController.login()
        }
    }

    private inner class LoginStatusDelegate : ILoginViewModelDelegate() {

        override fun onLoginStatusUpdated(status: LoginStatus?, errorCode: EErrorCodeType?) {
            Log.i(TAG, "Status: $status, errorCode: $errorCode")
            // A null status returns after logging; statuses not listed below are ignored.
            when (status ?: return) {
                LoginStatus.NOT_LOGGED_IN -> {
                    view.onNotLoggedIn()
                }
                // All three logged-in variants count as logged in for the view.
                LoginStatus.LOGGED_IN, LoginStatus.LOGGED_IN_RC_ONLY, LoginStatus.LOGGED_IN_RCV_MEETING -> {
                    view.onLoggedIn()
                }
                else -> {
                    // ignore
                }
            }
        }

        override fun onLogoutFailed(errorCode: EErrorCodeType?) {
            // no-op
        }

    }

    companion object {
        private const val TAG = "HostPairLoginPresenter"
    }

}
