/*
 * Shows the communication-broken error panel in one of three text variants: host sign-in failed,
 * paired, or not paired. The host-sign-failed flag comes only from fragment arguments read in
 * onCreate. onViewCreated checks that flag before the pairing state from SignOutPresenter, so the
 * flag wins even when the room is paired. Sign-out goes through a passcode request whose answer
 * returns to onVerifyResult. The pairing button replaces the whole task with the welcome activity.
 */
package com.ixlevan.rooms.controller.connection.communicationbroken

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.select.PairStatusNavigator
import com.ixlevan.rooms.controller.ControllerWelcomeActivity
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics

class ConnectionCommunicationBrokenFragment : BaseFragment(), PassCodeDialogHelper.PassCodeCallback {
    /**
     * Stays false when the fragment has no arguments or the key is missing.
     */
    private var isHostSignFailed: Boolean = false

    private lateinit var signOutPresenter: SignOutPresenter
    private lateinit var passCodeViewController: PassCodeDialogHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)

        arguments?.let {
            isHostSignFailed = it.getBoolean("extra-is-host-sign-failed", false)
        }

        signOutPresenter = SignOutPresenter()
        // Built in onCreate, before any view exists, so it is ready by the time the sign-out
        // button can be clicked.
        passCodeViewController = PassCodeDialogHelper(requireFragmentManager(), false)
        passCodeViewController.requirePasscode()
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_communication_broken, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the host-sign-in-failed branch is checked before pairing state. In the
        // paired case the pairing button is hidden, which leaves sign-out as the only action.
        if (isHostSignFailed) {
            // host sign in failed
            requireView().requireViewById<TextView>(R.id.firstLine).setText(R.string.host_sign_in_failed_title)
            requireView().requireViewById<TextView>(R.id.secondLine).setText(R.string.host_sign_in_failed_message)
            requireView().requireViewById<TextView>(R.id.gotoPairing).setText(R.string.host_sign_in_failed_action)
            requireView().requireViewById<TextView>(R.id.gotoPairing).visibility = View.VISIBLE
        } else if (signOutPresenter.isPaired) {
            // paired
            requireView().requireViewById<TextView>(R.id.firstLine).setText(R.string.communication_broken_title)
            requireView().requireViewById<TextView>(R.id.secondLine).setText(R.string.communication_broken_message)
            requireView().requireViewById<TextView>(R.id.gotoPairing).visibility = View.GONE
        } else {
            // not paired
            requireView().requireViewById<TextView>(R.id.firstLine).setText(R.string.communication_broken_title)
            requireView().requireViewById<TextView>(R.id.secondLine).setText(R.string.communication_broken_message)
            requireView().requireViewById<TextView>(R.id.gotoPairing).setText(R.string.pair_room)
            requireView().requireViewById<TextView>(R.id.gotoPairing).visibility = View.VISIBLE
        }

        // Passes this fragment as the callback, so the passcode result arrives in onVerifyResult.
        requireView().requireViewById<TextView>(R.id.signOut).setOnClickListener {
            val request = PassCodeRequest(
                SettingId.UNSPECIFIED_ID,
                false,
                R.string.sign_out_passcode_title,
                R.string.sign_out_passcode_message
            )
            passCodeViewController.requestPassCode(request, this)
        }
        // Logs the tap and notifies PairStatusNavigator before leaving. The CLEAR_TASK and
        // NEW_TASK flags remove the current task's activities, and the host activity is also
        // finished explicitly.
        requireView().requireViewById<TextView>(R.id.gotoPairing).setOnClickListener {
            ControllerAnalytics.logPairRoomButton()
            PairStatusNavigator.enterPairCodeScreen()
            val intent = Intent(requireContext(), ControllerWelcomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            requireActivity().finish()
        }
    }

    /**
     * A true result logs out at once. A false result goes through signOut instead, which asks for
     * confirmation and logs out only on the positive button.
     */
    override fun onVerifyResult(fieldId: SettingId, passCode: Boolean) {
        if (passCode) {
            signOutPresenter.logout()
        } else {
            signOut()
        }
    }

    /**
     * Does nothing when the fragment has no context, for example after it is detached; the cancel
     * button only dismisses the dialog.
     */
    private fun signOut() {
        context?.let {
            Logger2.d(TAG, "(ConnectionCommunicationBrokenFragment.kt:108) signOut sign out")
            LifecycleAlertDialog.Builder(it)
                .setTitle(R.string.sign_out_dialog_title)
                .setMessage(R.string.sign_out_dialog_message)
                .setPositiveButton(R.string.sign_out) { _, _ ->
                    signOutPresenter.logout()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    private companion object {
        private const val TAG = "ConnectionCommunicationBrokenFragment"
    }
}
