/*
 * Fills the login view model's account from one of two entry points, an auth code or an auth
 * token, and starts login; the result returns through onLoginStatusUpdated and goes to the
 * ErrorView given at construction.
 */
package com.ixlevan.rooms.common.login

import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.ILoginViewModelDelegate
import com.selvedex.core.common.LoginStatus
import com.selvedex.core.common.LoginType
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.signin.web.ErrorView

/**
 * Signs the room admin in with what the web sign-in returned: a signed-in account goes on
 * (onRetryRequested), a failed one shows its error.
 */
class AdminSignInPresenter(private val view: ErrorView) : ILoginViewModelDelegate() {
    /**
     * Created with this presenter as its delegate, so the controller's status callbacks arrive in
     * onLoginStatusUpdated below.
     */
    private val loginUiController = RoomsUiControllers.createLoginUiController(this, view)

    fun signInWithAuthCode(code: String, nsdSignIn: Boolean, discoveryUri: String, tokenUri: String) {
        val account = loginUiController.loginViewModel.account
        account.resetValue()
        account.loginType = LoginType.VIA_RC_AUTHCODE
        account.setRCAuthCode(code)
        account.setIsUsingOldClientId(nsdSignIn)
        account.setExternDiscoveryUrl(discoveryUri)
        account.setTokenUrl(tokenUri)
        loginUiController.login()
    }

    fun signInWithAuthToken(token: String, loginType: LoginType) {
        val account = loginUiController.loginViewModel.account
        account.resetValue()
        account.loginType = loginType
        account.authToken = token
        loginUiController.login()
    }

    override fun onLoginStatusUpdated(status: LoginStatus, errorCode: EErrorCodeType) {
        when (status) {
            // All three signed-in states count as success; every status other than these and
            // NOT_LOGGED_IN does nothing.
            LoginStatus.LOGGED_IN, LoginStatus.LOGGED_IN_RC_ONLY, LoginStatus.LOGGED_IN_RCV_MEETING -> view.onRetryRequested()
            LoginStatus.NOT_LOGGED_IN -> view.showError(errorCode)
            else -> {}
        }
    }

    /**
     * Logout failures are ignored, since this presenter only signs in.
     */
    override fun onLogoutFailed(errorCode: EErrorCodeType) {}
}
