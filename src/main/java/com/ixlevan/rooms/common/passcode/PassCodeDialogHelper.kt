/*
 * Shows a numeric passcode input dialog and passes the outcome to a caller's PassCodeCallback.
 * requestPassCode stores the callback weakly and asks the presenter to decide; the presenter
 * answers with showPassCodeDialog, or with onCancel when no check is needed. A confirm in the
 * dialog goes back to the presenter for verification, which reports through onVerified or
 * onVerifyFailed; these record analytics and forward to the callback. The dialog field stops a
 * second dialog from opening while one is shown, and is cleared when the dialog is dismissed.
 */
package com.ixlevan.rooms.common.passcode

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.core.rcv.IPasscodeLockTimerListener
import com.selvedex.uikit.base.dialog.InputDialog
import com.selvedex.uikit.base.dialog.InputDialogHelper
import com.selvedex.uikit.base.dialog.InputDialogListener
import com.selvedex.uikit.base.setting.EditTextSettingItem
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.base.setting.SettingItem
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.widget.RoomsDrawableEditText
import java.lang.ref.WeakReference

class PassCodeDialogHelper(private val fragmentManager: FragmentManager, private val isHost: Boolean) : PassCodeView {

    interface PassCodeCallback {

        fun onVerifyResult(fieldId: SettingId, verified: Boolean)

        fun onVerifyError(fieldId: SettingId) {}

        fun onCanceled(fieldId: SettingId) {}
    }

    private val presenter = PassCodePresenter(this)
    /**
     * Held weakly, so if the caller's callback is collected, results are dropped without error.
     * Each requestPassCode replaces it, so only the latest caller hears results, even from a
     * dialog opened by an earlier request.
     */
    private var callbackRef: WeakReference<PassCodeCallback>? = null
    private var dialog: InputDialog? = null

    fun requestPassCode(request: PassCodeRequest, callback: PassCodeCallback?) {
        // A null callback also clears any earlier one, so a previous caller no longer receives
        // results.
        callback?.let {
            callbackRef = WeakReference(callback)
        } ?: run {
            callbackRef = null
        }
        // The reply comes back through this class's PassCodeView methods: either
        // showPassCodeDialog or onCancel.
        presenter.checkPassCodePermission(request)
    }

    /**
     * The listener is set here and removed on every stop; it is set again on each start.
     */
    fun bindLifecycle(listener: IPasscodeLockTimerListener, lifecycle: Lifecycle) {
        presenter.setLockTimerListener(listener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // On every start, clearLockTimerAndVerification runs before the listener is
                // attached again.
                presenter.clearLockTimerAndVerification()
                presenter.setLockTimerListener(listener)
            }

            override fun onStop(owner: LifecycleOwner) {
                presenter.clearLockTimerListener()
            }
        })
    }

    fun onStayUnlocked() {
        presenter.onStayUnlocked()
    }

    fun resetLockTimer() {
        presenter.resetLockTimer()
    }

    fun requirePasscode() {
        presenter.requirePasscode()
    }

    override fun showPassCodeDialog(request: PassCodeRequest) {
        // While a dialog is open, a new request shows nothing and its own title, message and
        // willLock are ignored. The open dialog's results still go to the callback the new request
        // just stored.
        if (dialog != null) return

        val setting = EditTextSettingItem(
            request.fieldId,
            true,
            true,
            RoomsDrawableEditText.InputStyle.NUMBER_PASSWORD,
            request.passCodeInputDialogTitle,
            request.passCodeInputDialogMessage,
            0,
            "",
            R.string.passcode_hint,
            R.string.passcode_label,
            1,
            25,
            18,
            R.string.passcode_input_text,
            '*'
        )

        val inputDialog = InputDialogHelper.show(fragmentManager, setting, null)
        inputDialog.setListener(object : InputDialogListener {
            override fun onConfirm(dialog: DialogFragment, field: SettingItem) {
                // The dialog is not dismissed here. It closes only in onVerified; on empty input
                // the presenter returns without any reply.
                presenter.verifyPassCode(field, request.willLock, dialog)
            }

            // User cancelling the dialog reports onCanceled.
            override fun onCancel(dialog: DialogFragment, field: SettingItem) {
                dialog.dismiss()
                // This is separate from onCancel below, which reports onVerifyResult(false)
                // instead of onCanceled.
                callbackRef?.get()?.onCanceled(field.id)
            }
        })
        inputDialog.onDismissListener = DialogInterface.OnDismissListener {
            // Clearing the field lets the next showPassCodeDialog open a new dialog.
            this@PassCodeDialogHelper.dialog = null
        }

        dialog = inputDialog
    }

    override fun onVerified(fieldId: SettingId, inputDialog: InputDialog) {
        PassCodeTracker.trackPasscodeChallenge(isHost, true)
        // Dismissing the dialog fires the dismiss listener set in showPassCodeDialog, which clears
        // the dialog field.
        inputDialog.dismiss()
        callbackRef?.get()?.onVerifyResult(fieldId, true)
    }

    /**
     * The dialog stays open showing the error so the user can retry; the callback receives
     * onVerifyError.
     */
    override fun onVerifyFailed(fieldId: SettingId, inputDialog: InputDialog) {
        PassCodeTracker.trackPasscodeChallenge(isHost, false)
        val errorToast = inputDialog.getString(R.string.passcode_error_message)
        inputDialog.showError(errorToast)
        callbackRef?.get()?.onVerifyError(fieldId)
    }

    /**
     * Reached when the presenter finds no check is needed. The callback gets verified = false, not
     * onCanceled.
     */
    override fun onCancel(fieldId: SettingId) {
        callbackRef?.get()?.onVerifyResult(fieldId, false)
    }
}
