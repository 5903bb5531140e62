/*
 * Drives room selection: it loads rooms by pattern, turns a picked row into an auth code request,
 * and logs in with the returned code. It extends the room-extension delegate, so list updates and
 * refresh results flow from the controller back to SelectRoomView. All controllers are created
 * when the presenter is constructed. A pick travels through selectRoomAt, requestRoomAuthCode,
 * RoomAuthCodeCallback and loginWithAuthCode, and LoginCallback then maps the resulting login
 * status to a single view call.
 */
package com.ixlevan.rooms.common.select

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.IGetRoomAuthCodeCallback
import com.selvedex.core.common.ILoginViewModelDelegate
import com.selvedex.core.common.IRoomExtensionUiController
import com.selvedex.core.common.IRoomExtensionViewModelDelegate
import com.selvedex.core.common.LoginStatus
import com.selvedex.core.common.LoginType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class SelectRoomPresenter(
    private val selectRoomView: SelectRoomView
) : IRoomExtensionViewModelDelegate() {
    /**
     * Must be declared before loginUiController, because properties initialize in declaration
     * order and that controller receives this callback.
     */
    private val callback = LoginCallback()
    private val roomsPairController = RoomsUiControllers.createRcvRoomsPairCodeUiController()
    private val loginUiController = RoomsUiControllers.createLoginUiController(callback, selectRoomView)
    private val authCodeCallback by lazy { RoomAuthCodeCallback() }
    private val roomExtensionController: IRoomExtensionUiController =
        RoomsUiControllers.createRoomExtensionUiController(this, selectRoomView)

    /**
     * Read from the controller on every access, so it always reflects the latest load.
     */
    private val viewModel
        get() = roomExtensionController.viewModel

    override fun onRoomExtensionListUpdated() {
        selectRoomView.showRoomList(viewModel)
    }

    /**
     * A null error type is ignored.
     */
    override fun onRefreshRoomListCallback(errorType: EErrorCodeType?) {
        errorType?.let { selectRoomView.showRefreshError(it) }
    }

    /**
     * A position with no room does nothing, so no callback reaches the view.
     */
    fun selectRoomAt(position: Int) {
        val roomItem = viewModel.getRoomAtIndex(position)
        roomItem?.apply(block = {
            requestRoomAuthCode(extensionId())
        })
    }

    /**
     * The callback is wrapped together with the view before it is handed to the controller.
     */
    private fun requestRoomAuthCode(extensionId: Long) {
        roomExtensionController.getRoomAuthCodeByextensionId(
            extensionId,
            CallbackWrapper.wrapGetRoomAuthCodeCallback(
                authCodeCallback,
                selectRoomView
            )
        )
    }

    /**
     * Every load first marks the pair controller as being in room selection.
     */
    fun loadRoomsByPattern(pattern: String?) {
        roomsPairController.enterSelectRoom()
        roomExtensionController.loadRoomsByPattern(pattern)
    }

    fun loginWithAuthCode(authCode: String, useOldClientId: Boolean) {
        val account = loginUiController.loginViewModel.account
        // The account is reset first so that values from an earlier login do not mix with the
        // auth-code login set up below; resetting after the setters would wipe them.
        account.resetValue()
        account.loginType = LoginType.VIA_RC_AUTHCODE
        account.setRCAuthCode(authCode)
        account.setIsUsingOldClientId(useOldClientId)
        loginUiController.login()
    }

    private inner class LoginCallback : ILoginViewModelDelegate() {
        /**
         * IN_PROGRESS asks for a dismiss only when account setup is required. The three logged-in
         * statuses go on to onRetryRequested, NOT_LOGGED_IN reports the error, and any other
         * status is ignored.
         */
        override fun onLoginStatusUpdated(status: LoginStatus, errorCodeType: EErrorCodeType) {
            Logger2.info(
                TAG,
                "(SelectRoomPresenter.kt:93) onLoginStatusUpdated Status: $status, errorCode: $errorCodeType"
            )
            if (status == LoginStatus.IN_PROGRESS) {
                val isAccountSetupRequired =
                    CommonProfileInformation.isAccountSetupRequired()
                if (isAccountSetupRequired) {
                    selectRoomView.onDismissRequested()
                }
            } else if (status == LoginStatus.LOGGED_IN || status == LoginStatus.LOGGED_IN_RC_ONLY || status == LoginStatus.LOGGED_IN_RCV_MEETING) {
                selectRoomView.onRetryRequested();
            }else if (status == LoginStatus.NOT_LOGGED_IN) {
                selectRoomView.showError(errorCodeType)
            }
        }

        /**
         * A logout failure is ignored here.
         */
        override fun onLogoutFailed(errorCodeType: EErrorCodeType?) {
        }
    }

    private inner class RoomAuthCodeCallback : IGetRoomAuthCodeCallback() {
        /**
         * On success with a null code nothing happens; with a code, loading is shown and login
         * runs with useOldClientId false. Every failing code goes to showAuthCodeError.
         */
        override fun onRoomAuthCodeCallback(errorCodeType: EErrorCodeType, authCode: String?) {

            when (errorCodeType) {
                EErrorCodeType.NO_ERROR_CODE -> {
                    authCode?.apply {
                        selectRoomView.showLoading()
                        loginWithAuthCode(this, false)
                    }
                }
                else -> selectRoomView.showAuthCodeError(errorCodeType)
            }

        }
    }

    companion object {
        private const val TAG = "SelectRoomPresenter"
    }
}
