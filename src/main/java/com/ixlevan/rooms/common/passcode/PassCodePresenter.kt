/*
 * Connects PassCodeView to an IPasscodeUiController from RoomsUiControllers, which holds all
 * lock-timer and verification state. A check first asks the controller for a passcode, then calls
 * the view's showPassCodeDialog or onCancel. Entered text goes to the controller's verifyPasscode,
 * and its asynchronous result becomes onVerified or onVerifyFailed on the view. The other methods
 * pass lock-timer actions straight to the controller.
 */
package com.ixlevan.rooms.common.passcode

import androidx.fragment.app.DialogFragment
import com.selvedex.core.rcv.IPasscodeLockTimerListener
import com.selvedex.core.rcv.IPasscodeUiController
import com.selvedex.core.rcv.IPasscodeVerifyCallback
import com.selvedex.uikit.base.dialog.InputDialog
import com.selvedex.uikit.base.setting.EditTextSettingItem
import com.selvedex.uikit.base.setting.SettingItem
import com.selvedex.uikit.util.PhoneLog
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class PassCodePresenter(val view: PassCodeView) {

    private var controller: IPasscodeUiController = RoomsUiControllers.createPasscodeUiController()

    fun checkPassCodePermission(request: PassCodeRequest) {
        // requirePasscode runs before shouldVerifyPasscode on every check, so the query is made
        // after the requirement is set.
        controller.requirePasscode()

        val needPassCode = controller.shouldVerifyPasscode()
        PhoneLog.d(TAG, "(PassCodePresenter.kt:26) checkPassCodePermission shouldVerifyPassCode: $needPassCode")
        if (needPassCode) {
            view.showPassCodeDialog(request)
        } else {
            // 无需验证passcode，直接通知回调
            view.onCancel(request.fieldId)
        }
    }

    fun resetLockTimer() {
        PhoneLog.d(TAG, "(PassCodePresenter.kt:35) resetLockTimer resetLockTimer")
        controller.resetLockTimer()
    }

    fun setLockTimerListener(listener: IPasscodeLockTimerListener) {
        controller.setLockerTimerListener(listener)
    }

    fun clearLockTimerListener() {
        controller.setLockerTimerListener(null)
    }

    fun clearLockTimerAndVerification() {
        PhoneLog.d(TAG, "(PassCodePresenter.kt:48) clearLockTimerAndVerification clearLockTimerAndVerification")
        controller.clearLockTimerAndVerification()
    }

    fun onStayUnlocked() {
        // Unlike resetLockTimer, this also records the stay-unlocked analytics event.
        controller.resetLockTimer()
        PassCodeTracker.trackStayUnlocked()
    }

    fun verifyPassCode(field: SettingItem, willLock: Boolean, dialog: DialogFragment) {
        // A field that is not an EditTextSettingItem gives null, which is handled the same as
        // empty input.
        val value = (field as? EditTextSettingItem)?.text
        PhoneLog.d(TAG, "(PassCodePresenter.kt:63) verifyPassCode field.id:${field.id}")
        // Empty input returns with no view call, so the dialog stays open with no error shown.
        if (value.isNullOrEmpty()) return

        controller.verifyPasscode(value, willLock, object : IPasscodeVerifyCallback() {
            // If the dialog is not an InputDialog, the result reaches neither onVerified nor
            // onVerifyFailed.
            override fun onVerifyResult(verified: Boolean) {
                PhoneLog.d(TAG, "(PassCodePresenter.kt:68) onVerifyResult onVerifyResult:$verified")
                (dialog as? InputDialog)?.let { dialog ->
                    if (verified) {
                        view.onVerified(field.id, dialog)
                    } else {
                        view.onVerifyFailed(field.id, dialog)
                    }
                }
            }
        })
    }

    fun requirePasscode() {
        controller.requirePasscode()
    }

    companion object {
        private const val TAG = "PassCodePresenter"
    }
}
