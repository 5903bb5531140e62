/*
 * Builds the sign-out entry of the controller settings menu and puts sign-out behind a passcode
 * check. A tap first clears the passcode lock timer, then asks the PassCodeDialogHelper for the
 * passcode, and this class receives the result. A verified passcode, or a confirmed prompt, starts
 * the simultaneous sign-out through lockController. Its success leads to the logout on
 * stateHolder. The cancel, error and failure paths restart the lock timer, and the inner timer
 * listener closes the stored dialog when a lock is about to happen.
 */
package com.ixlevan.rooms.controller.setting.signout

import android.content.DialogInterface
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.rcv.IPasscodeLockTimerListener
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.meeting2.SignOutListener
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.common.meeting2.SimultaneousSignOutCallback
import com.ixlevan.rooms.common.meeting2.SimultaneousSignOutListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.R.string as StringRes
import com.ixlevan.rooms.controller.setting.BaseSettingsPresenter
import com.ixlevan.rooms.controller.setting.ControllerSettingsMenuFragment

class PasscodeLockSettingView(
    private val fragment: ControllerSettingsMenuFragment
) : BaseSettingsPresenter(fragment), PassCodeDialogHelper.PassCodeCallback, SignOutListener,
    SimultaneousSignOutListener {

    /**
     * Shows the passcode dialogs on the parent fragment's manager and reports back through this
     * class's PassCodeCallback methods.
     */
    private val passcodeLock = PassCodeDialogHelper(fragment.parentFragmentManager, false)

    /**
     * Its logout() runs after a successful simultaneous sign-out, or when the user confirms in the
     * sign-out failure dialog.
     */
    private val stateHolder = SignOutPresenter(this)
    /**
     * signOut() is called from the verified and the confirmed paths; this class is its listener.
     */
    private val lockController = SimultaneousSignOutCallback(this)
    private val timerListener = PasscodeLockTimerListener()
    /**
     * Only the two failure dialogs are stored here, so only they are dismissed by onWillLock.
     */
    private var alertDialog: LifecycleAlertDialog? = null

    private lateinit var preference: Preference

    init {
        passcodeLock.requirePasscode()
        // Ties the timer listener to the fragment's lifecycle so lock events reach this screen.
        passcodeLock.bindLifecycle(timerListener, fragment.lifecycle)
    }

    override fun createPreference(category: PreferenceCategory): Preference {
        preference = Preference(fragmentContext).apply {
            layoutResource = R.layout.setting_item_standard
            key = context.getString(StringRes.sign_out_key)
            title = context.getString(StringRes.sign_out_title)
            isIconSpaceReserved = false

            setOnPreferenceClickListener {
                showPasscodeVerification()
                return@setOnPreferenceClickListener true
            }
        }

        return preference
    }

    private fun showPasscodeVerification() {
        // Clearing the lock first stops the screen from locking during the passcode and sign-out
        // steps; the paths that stop short of logging out turn it back on.
        disablePasscodeLock()
        val request = PassCodeRequest(
            fieldId = SettingId.UNSPECIFIED_ID,
            willLock = true,
            passCodeInputDialogTitle = StringRes.sign_out_title,
            passCodeInputDialogMessage = StringRes.sign_out_passcode_description
        )
        passcodeLock.requestPassCode(request, this)
    }

    override fun onCanceled(fieldId: SettingId) {
        // The qualified call runs the callback interface's own onCanceled before the lock timer is
        // restarted.
        super<PassCodeDialogHelper.PassCodeCallback>.onCanceled(fieldId)
        enablePasscodeLock()
    }

    /**
     * A verified passcode signs out at once; with no passcode set (false) the user confirms first.
     */
    override fun onVerifyResult(fieldId: SettingId, success: Boolean) {
        if (success) {
            lockController.signOut()
            // Loading stays up until a failure callback hides it or the flow finishes.
            fragment.showLoading()
        } else {
            showLockConfirmDialog()
        }
    }

    override fun onVerifyError(fieldId: SettingId) {
        enablePasscodeLock()
    }

    override fun onSignOutSuccess() {
        // The account logout follows only after the simultaneous sign-out succeeds.
        stateHolder.logout()
    }


    override fun onLogoutStart() {
        fragment.showLoading()
    }

    override fun onSignOutFailure() {
        // The loading indicator is hidden so the failure dialog is visible.
        fragment.hideLoading()

        val context = fragment.requireContext()
        // Kept in alertDialog so an upcoming lock can dismiss it.
        alertDialog = LifecycleAlertDialog.Builder(context)
            .setTitle(StringRes.sign_out_failed_title)
            .setMessage(StringRes.sign_out_failed_message)
            .setNegativeButton(StringRes.cancel, DialogInterface.OnClickListener { _, _ ->
                enablePasscodeLock()
            })
            .setPositiveButton(StringRes.confirm, DialogInterface.OnClickListener { dialog, _ ->
                stateHolder.logout()
                dialog.dismiss()
            })
            .setOnCancelListener(DialogInterface.OnCancelListener {
                // Back or outside taps also restart the lock timer; otherwise it would stay
                // cleared.
                enablePasscodeLock()
            })
            .setLifecycleOwner(fragment.lifecycle)
            .show()
    }

    override fun onLogoutFailed(error: EErrorCodeType?) {
        fragment.hideLoading()

        val context = fragment.requireContext()
        // Any dismissal, by button or otherwise, restarts the lock timer through the dismiss
        // listener.
        alertDialog = AlertDialogs.showAlertDialog(
            context,
            StringRes.logout_error_title,
            StringRes.logout_error_message,
            DialogInterface.OnDismissListener {
                enablePasscodeLock()
            }
        )
    }

    // The lock is the core's lock timer: restarting it turns the lock back on, clearing it
    // turns it off until the next restart.
    private fun enablePasscodeLock() {
        passcodeLock.resetLockTimer()
    }

    private fun disablePasscodeLock() {
        // Uses a newly created passcode UI controller rather than passcodeLock, clearing both the
        // timer and the verification state.
        RoomsUiControllers.createPasscodeUiController().clearLockTimerAndVerification()
    }

    private fun showLockConfirmDialog() {
        val context = fragment.requireContext()
        // Unlike the failure dialogs, this one is not stored in alertDialog and has no lifecycle
        // owner set.
        LifecycleAlertDialog.Builder(context)
            .setTitle(StringRes.sign_out_title)
            .setMessage(StringRes.sign_out_confirm_message)
            .setNegativeButton(StringRes.cancel) { _, _ -> enablePasscodeLock() }
            .setPositiveButton(StringRes.confirm) { dialog, _ ->
                lockController.signOut()
                dialog.dismiss()
                // Loading is shown only after the dialog is dismissed, once sign-out has started.
                fragment.showLoading()
            }
            .setOnCancelListener { enablePasscodeLock() }
            .show()
    }

    // Closes any open dialog before the screen locks.
    private inner class PasscodeLockTimerListener : IPasscodeLockTimerListener() {
        /**
         * Cancel and locked events need no handling on this screen.
         */
        override fun onCancelLockTimer() {}
        override fun onLocked() {}

        override fun onWillLock() {
            alertDialog?.dismiss()
        }
    }

}
