/*
 * Runs a user-started sign-out. logout reports a start event, tells the listener, unpairs the
 * pair-code controller if it has paired, then asks the login controller to log out via sign-out.
 * The login controller and its delegate are created lazily on the first logout. The delegate logs
 * status changes and forwards logout failures to the listener. The pairing controller, in
 * contrast, is created together with the presenter.
 */
package com.ixlevan.rooms.common.meeting2

import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.ILoginUiController
import com.selvedex.core.common.ILoginViewModelDelegate
import com.selvedex.core.common.LoginStatus
import com.selvedex.core.common.LogoutType
import com.selvedex.rse.core.IRcvRoomsPairCodeUiController
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.loginsight.event.SessionEvent

open class SignOutPresenter @JvmOverloads constructor(val view: SignOutListener? = null) {
    private val delegateLazy: Lazy<ILoginViewModelDelegate> = lazy {
        object : ILoginViewModelDelegate() {
            override fun onLoginStatusUpdated(status: LoginStatus, errorCodeType: EErrorCodeType) {
                Logger.i(TAG, "status is $status")
            }

            override fun onLogoutFailed(errorCode: EErrorCodeType?) {
                Logger.i(TAG, "errorCode = ${errorCode?.name}")
                view?.onLogoutFailed(errorCode)
            }
        }
    }

    /**
     * Built on first access using loginDelegate, so the first read of loginController also creates
     * the delegate.
     */
    private val controllerLazy: Lazy<ILoginUiController> = lazy {
        RoomsUiControllers.createLoginUiController(loginDelegate, view)
    }

    private val pairController: IRcvRoomsPairCodeUiController =
        RoomsUiControllers.createRcvRoomsPairCodeUiController()

    private val loginDelegate: ILoginViewModelDelegate
        get() = delegateLazy.value

    private val loginController: ILoginUiController
        get() = controllerLazy.value

    val isPaired: Boolean
        get() = pairController.hasPaired()

    fun logout() {
        Logger.i(TAG, "logout the rcv room")
        LogInsightManager.reportStart(
            SessionEvent.UserLogoutByClick,
            "SignOutPresenter.logout"
        )
        view?.onLogoutStart()
        // Unpairing comes before the logout request, so a paired room is already unpaired whatever
        // the logout's outcome.
        if (isPaired) {
            pairController.unpair()
        }

        loginController.logout(LogoutType.VIA_SIGN_OUT)
    }

    companion object {
        private const val TAG = "SignOutPresenter"
    }

}
