/*
 * This screen takes a pairing code typed on the controller and passes it to PairCodePresenter for
 * checking. Depending on the result and the login state, it then opens the home, setup or sign-in
 * screen. The fragment is the PairCodeView that the presenter reports back to, and it also handles
 * the passcode helper's callback and the SignOutPresenter's sign-out events. Each onStart unpairs,
 * clears the input, shows the keyboard and calls requirePasscode on the passcode helper. The
 * version label is hidden while the soft keyboard is visible, through a listener that is added
 * after a short delay and removed in onDestroyView.
 */
package com.ixlevan.rooms.controller.pairing

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.KeyboardUtils
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.signin.AppNavigator
import com.ixlevan.rooms.common.meeting2.SignOutListener
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.common.navigation.PageNavigator
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.widget.BoxEditText
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.setup.PairCodePresenter
import com.ixlevan.rooms.controller.setup.PairCodeView

class ControllerPairCodeVerifyFragment : BaseFragment(), PassCodeDialogHelper.PassCodeCallback, SignOutListener,
        PairCodeView {
    /**
     * This stays null until setupSignInButton creates it in onViewCreated, which is why every use
     * goes through a safe call.
     */
    private var passcodeController: PassCodeDialogHelper? = null
    /**
     * The presenter is given this fragment as its view and reports back through showVerifying,
     * showWrongPairCode and showPairFailure.
     */
    private val setupPresenter = PairCodePresenter(this)
    /**
     * It is lazy, so the SignOutPresenter is only built on the first logout, from onVerifyResult
     * or the sign-out dialog.
     */
    private val roomsController by lazy { SignOutPresenter(this) }
    /**
     * The same instance is registered by retryAction and removed in onDestroyView, so this field
     * has to stay a single object for the removal to match.
     */
    private val versionCallback = object : KeyboardUtils.KeyboardVisibilityListener {
        override fun onVisibilityChanged(keyboardVisible: Boolean) {
            requireView().requireViewById<TextView>(R.id.controllerVersion).visibility =
                    if (keyboardVisible) View.INVISIBLE else View.VISIBLE
        }
    }
    /**
     * Runs about 200 ms after the input takes focus. It registers the keyboard listener only when
     * isAdded is true and the fragment is still attached to an activity.
     */
    private val retryAction = {
        if (isAdded) {
            activity?.let { KeyboardUtils.addVisibilityListener(it, versionCallback) }
        }
    }

    override fun createView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A null inflater yields a null view.
        return inflater?.inflate(R.layout.fragment_controller_pair_code_verify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label shows a fixed version literal formatted by AppUtil.formatVersionName.
        requireView().requireViewById<TextView>(R.id.controllerVersion).text =
                getString(R.string.controller_version_format,
                        AppUtil.formatVersionName(requireContext(), "21.4.20.073"))

        // Input setup runs first, and setupSignInButton then creates passcodeController before
        // onStart needs it.
        setupPairCodeInput()
        setupSignInButton()

        ControllerAnalytics.logEnterPairingCode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtils.removeVisibilityListener(versionCallback)
    }

    override fun onStart() {
        super.onStart()
        // The label is set on every start because the login state may have changed while another
        // screen was showing.
        requireView().requireViewById<TextView>(R.id.signInButton)
                .setText(
                        if (CommonProfileInformation.isLoggedIn())
                            R.string.sign_out
                        else
                            R.string.sign_in
                )

        // Each start drops any existing pairing and then offers an empty code box with the
        // keyboard shown.
        setupPresenter.unpair()
        resetPairCodeInput()
        passcodeController?.requirePasscode()
    }

    private fun setupSignInButton() {
        //for logout@pairing screen
        passcodeController = PassCodeDialogHelper(childFragmentManager, false)

        requireView().requireViewById<TextView>(R.id.signInButton)
                .setOnClickListener {
                    hideKeyboard()

                    // `or` is the non-short-circuit Boolean operator, so both checks run. Either a
                    // host or a room-admin login requires a passcode before sign-out, and the
                    // result arrives in onVerifyResult.
                    if (CommonProfileInformation.isLoggedIn() or CommonProfileInformation.isRoomAdminLoggedIn()) {
                        passcodeController?.requestPassCode(
                                PassCodeRequest(
                                        SettingId.UNSPECIFIED_ID,
                                        false,
                                        R.string.sign_out_title,
                                        R.string.sign_out_passcode_message
                                ), this)
                    } else {
                        // When nobody is logged in, the user confirms in a dialog before the
                        // sign-in screen is opened.
                        ControllerAnalytics.logSignInButton()
                        LifecycleAlertDialog.Builder(requireContext())
                                .setTitle(R.string.sign_in_dialog_title)
                                .setMessage(R.string.sign_in_dialog_message)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.sign_in) { it, _ ->
                                    AppNavigator.startScreenWithTitleIcon(
                                            requireContext(),
                                            R.dimen.home_screen_logo_width,
                                            R.dimen.home_screen_logo_height,
                                            "RCV_RoomsController_signInScreen"
                                    )
                                    it.dismiss()
                                }
                                .show()
                    }
                }
    }

    private fun setupPairCodeInput() {
        requireView().requireViewById<BoxEditText>(R.id.pairCodeEditText)
                .addTextChangedListener(PairCodeTextWatcher())

        // Touching the background hides the keyboard, and returning false leaves the touch
        // unconsumed.
        requireView().requireViewById<View>(R.id.rootLayout).setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        requireView().requireViewById<BoxEditText>(R.id.pairCodeEditText).apply {
            requestFocus()
            // The label starts out GONE and only becomes visible once the keyboard listener
            // reports the keyboard as hidden.
            requireView().requireViewById<TextView>(R.id.controllerVersion).visibility = View.GONE
            // The 200 ms delay gives the focused input time to bring up the keyboard before
            // retryAction registers the visibility listener.
            postDelayed(DelayedCallbackRunnable(retryAction), 200L)
        }.also {
            // If the input is not attached to a window, the removal runs at once; otherwise it
            // waits until the view detaches.
            if (!it.isAttachedToWindow) {
                it.removeCallbacks(CallbackRunnable(retryAction))
            } else {
                it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) = Unit

                    override fun onViewDetachedFromWindow(v: View) {
                        // The listener unregisters itself, so it acts on the first detach only.
                        it.removeOnAttachStateChangeListener(this)
                        v.removeCallbacks(CallbackRunnable(retryAction))
                    }
                })
            }
        }
    }

    /**
     * Reached when the passcode check fails, this asks for plain confirmation before logging out.
     */
    private fun showSignOutDialog() {
        hideKeyboard()

        LifecycleAlertDialog.Builder(requireContext())
                .setTitle(R.string.sign_out_title)
                .setMessage(R.string.sign_out_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { dlg, _ ->
                    roomsController.logout()
                    dlg.dismiss()

                    // The progress indicator is shown after the dialog closes, while the logout is
                    // in progress.
                    showLoading()
                }
                .show()
    }

    /**
     * Called by PairCodeTextWatcher once enough characters have been entered.
     */
    private fun gotoVerifyCode(pin: String) {
        hideKeyboard()

        // The entered pin itself is not written to the log.
        Logger2.info("ControllerPairCodeVerifyFragment", "(ControllerPairCodeVerifyFragment.kt:183) gotoVerifyCode")

        if (!AppUtil.checkNetworkOrShowDialog(requireContext())) {
            // Clearing the box fires the watcher with an empty string; its length of 0 is below 8,
            // so no new verification starts.
            requireView().requireViewById<BoxEditText>(R.id.pairCodeEditText).setText("")
            return
        }

        // The progress dialog stays up until the presenter calls showVerifying, showWrongPairCode or
        // showPairFailure.
        showLoading()
        setupPresenter.inputPairCode(pin)
    }

    /**
     * Used on every start, after the wrong-code dialog's OK, and when the sign-out-failure alert
     * is dismissed.
     */
    private fun resetPairCodeInput() {
        requireView().requireViewById<BoxEditText>(R.id.pairCodeEditText)
                .setText("")
        KeyboardUtils.showKeyboard(requireContext(),
                requireView().requireViewById<BoxEditText>(R.id.pairCodeEditText))
    }

    /**
     * Routing goes by login state: a host login leads to home, a room-admin login to setup, and
     * otherwise the titled sign-in screen opens.
     */
    override fun showVerifying() {
        hideLoading()

        when {
            CommonProfileInformation.isLoggedIn() ->
                PageNavigator.startHome(requireContext())
            CommonProfileInformation.isRoomAdminLoggedIn() ->
                PageNavigator.startSetup(requireContext())
            else ->
                AppNavigator.startTitledScreen(
                        requireContext(),
                        R.dimen.home_screen_logo_width,
                        R.dimen.home_screen_logo_height,
                        R.string.sign_in_screen_title,
                        "RCV_RoomsController_signInScreen")
        }
    }

    override fun showWrongPairCode() {
        hideLoading()

        // The dialog can be cancelled; only the OK button clears the input and reopens the
        // keyboard, while cancelling leaves the old code in place.
        LifecycleAlertDialog.Builder(requireContext())
                .setTitle(R.string.pair_result_title)
                .setCancelable(true)
                .setMessage(R.string.pair_result_message)
                .setPositiveButton(R.string.ok) { _, _ ->
                    resetPairCodeInput()
                }
                .show()
    }

    /**
     * This hides the progress dialog. Without a host login nothing else changes on screen.
     */
    override fun showPairFailure() {
        hideLoading()
        if (CommonProfileInformation.isLoggedIn()) {
            // The extra marks the home screen as opened with a host signed in.
            PageNavigator.startHome(requireContext()) { putExtra("extra-is-host-signed-in", true) }
        }
    }

    /**
     * fieldId is ignored. A passed check logs out straight away with progress shown, and a failed
     * one falls back to the confirmation dialog.
     */
    override fun onVerifyResult(fieldId: SettingId, pass: Boolean) {
        if (pass) {
            roomsController.logout()
            showLoading()
        } else {
            showSignOutDialog()
        }
    }

    override fun onLogoutStart() {
        showLoading()
    }

    override fun onLogoutFailed(errorCode: EErrorCodeType?) {
        // errorCode is not used; when the alert is dismissed, the code input is reset.
        AlertDialogs.show(requireContext(), R.string.sign_out_failed_title,
                R.string.sign_out_failed_message,
                DialogInterface.OnDismissListener { resetPairCodeInput() })
    }

    private fun hideKeyboard() {
        // Unlike the other lookups, this uses view?, so with no view it passes a null window token
        // instead of throwing.
        KeyboardUtils.hideKeyboard(requireContext(),
                view?.findViewById<BoxEditText>(R.id.pairCodeEditText)?.windowToken)
    }

    private inner class PairCodeTextWatcher : TextWatcher {
        private var lastText: String? = null

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // This records the text before each edit so afterTextChanged can tell whether it
            // really changed.
            lastText = s.toString()
        }

        override fun afterTextChanged(s: Editable?) {
            val inputText = s?.toString() ?: ""
            // Typing the eighth digit turns "1234567" into "12345678"; the length is 8 and differs
            // from the previous text, so verification runs. A ninth character triggers it again,
            // while replacing the text with an identical value does not.
            if (inputText.length >= 8 && inputText != lastText) {
                gotoVerifyCode(inputText)
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    companion object
}
