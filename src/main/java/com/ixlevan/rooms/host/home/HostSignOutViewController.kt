/*
 * Shows a sign-out button that hides itself after five seconds and gates sign-out behind a
 * passcode check. A click requests a passcode. The verify result starts a simultaneous sign-out
 * and shows loading. Success or failure of that step both lead to a logout through
 * SignOutPresenter. A failed logout hides the loading and shows an alert. The helpers are created
 * lazily on first use, so the fragment must be attached when the button is first clicked.
 */
package com.ixlevan.rooms.host.home

import android.view.View
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.meeting2.SignOutListener
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.common.meeting2.SimultaneousSignOutCallback
import com.ixlevan.rooms.common.meeting2.SimultaneousSignOutListener
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper.PassCodeCallback
import com.ixlevan.rooms.common.passcode.PassCodeRequest

/**
 * 1、Show sign out button
 * 2、Handler passcode check on click sign out button to sign out
 */
class HostSignOutViewController(private val fragment: BaseFragment, signOutButton: View) :
    PassCodeCallback, SignOutListener, SimultaneousSignOutListener {

    private val signOutButton = signOutButton
    /**
     * Built on first click, which needs an attached fragment for requireFragmentManager;
     * requirePasscode is applied once, when the helper is created.
     */
    private val passcodeController = lazy { PassCodeDialogHelper(fragment.requireFragmentManager(), false).apply { requirePasscode()  } }
    private val signOutPresenter = lazy { SignOutPresenter(this) }
    private val reconnectController = lazy { SimultaneousSignOutCallback(this) }

    /**
     * Posted on the main-thread executor by showSignOutButton; it forces the button GONE however
     * it was shown.
     */
    private val hideSignOutRunnable = Runnable {
        Logger2.debug(TAG, "signOutButton.isVisible:" + (signOutButton.visibility == View.VISIBLE))
        signOutButton.visibility = View.GONE
    }

    init {
        showSignOutButton()
        // The click listener is set once at construction, so every later click goes through the
        // passcode request.
        signOutButton.setOnClickListener { signOut() }
    }

    private fun getHandler(): MainThreadExecutor {
        return MainThreadExecutor.lazyInstance
    }

    private fun signOut() {
        // UNSPECIFIED_ID marks the request as not tied to any particular setting.
        val request = PassCodeRequest(SettingId.UNSPECIFIED_ID, false)
        getPasscodeController().requestPassCode(request, this)
    }

    private fun getPasscodeController(): PassCodeDialogHelper {
        return passcodeController.value
    }

    private fun getSignOutPresenter(): SignOutPresenter {
        return signOutPresenter.value
    }

    private fun getReconnectController(): SimultaneousSignOutCallback {
        return reconnectController.value
    }

    /**
     * Called once the passcode is verified, or with false when none is set; a wrong passcode keeps
     * the passcode dialog open instead.
     */
    override fun onVerifyResult(fieldId: SettingId, success: Boolean) {
        // The success flag is not checked; every call starts sign-out and shows loading.
        getReconnectController().signOut()
        fragment.showLoading2()
    }

    override fun onSignOutSuccess() {
        // Runs the logout step after the simultaneous sign-out succeeds.
        getSignOutPresenter().logout()
    }

    override fun onSignOutFailure() {
        // A failed simultaneous sign-out still goes on to logout, the same as success.
        getSignOutPresenter().logout()
    }

    override fun onLogoutFailed(type: EErrorCodeType?) {
        // Clears the loading shown in onVerifyResult before showing the failure alert.
        fragment.hideLoading()
        AlertDialogs.show(
            fragment.requireContext(),
            R.string.sign_out_failed_title,
            R.string.sign_out_failed_message
        )
    }

    override fun isAlive(): Boolean {
        return fragment.isAlive()
    }

    fun showSignOutButton() {
        signOutButton.visibility = View.VISIBLE
        // Cancelling first restarts the timer instead of stacking another hide. Showing at 0s and
        // again at 3s hides the button at 8s, not at 5s.
        getHandler().removeCallbacks(hideSignOutRunnable)
        getHandler().postDelayed(hideSignOutRunnable, 5000)
    }

    fun hideSignOutButton() {
        signOutButton.visibility = View.GONE
        getHandler().removeCallbacks(hideSignOutRunnable)
    }

    fun cancelHide(){
        // Stops the pending auto-hide but leaves the button's current visibility unchanged.
        getHandler().removeCallbacks(hideSignOutRunnable)
    }

    companion object {
        private const val TAG = "HostSignOutViewControll"
    }
}
