/*
 * Shows a full-screen sign whose title and body come from the fragment arguments, with an exit
 * that is guarded by a passcode. Tapping exit builds a passcode request and hands it to the
 * passcode helper, with this fragment as the callback. The helper reports back through
 * onVerifyResult, which either logs out at once or asks the user to confirm before logging out
 * through the sign-out presenter. Instances should come from newInstance so that the arguments are
 * present.
 */
package com.ixlevan.rooms.controller.mask

import android.content.DialogInterface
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
import com.ixlevan.rooms.controller.R

class ControllerDigitalSignageFragment : BaseFragment(), PassCodeDialogHelper.PassCodeCallback {
    private lateinit var signOutPresenter: SignOutPresenter
    private lateinit var passCodeViewController: PassCodeDialogHelper

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_digital_signage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signOutPresenter = SignOutPresenter()
        // Created for each view and bound to the parent fragment manager; requirePasscode is
        // called right away, before any exit tap.
        passCodeViewController = PassCodeDialogHelper(parentFragmentManager, false)
        passCodeViewController.requirePasscode()

        // With no arguments the text becomes null and the view shows nothing; with arguments but
        // no matching key, the empty default is used.
        view.requireViewById<TextView>(R.id.title).text =
            arguments?.getString(EXTRA_TITLE, "")
        view.requireViewById<TextView>(R.id.content).text =
            arguments?.getString(EXTRA_CONTENT, "")
        view.requireViewById<TextView>(R.id.exit).setOnClickListener {
            // The request uses no specific setting id and carries the sign-out title and
            // description strings.
            val passCodeRequest = PassCodeRequest(
                SettingId.UNSPECIFIED_ID,
                false,
                R.string.sign_out_pass_code_title, R.string.sign_out_pass_code_description
            )
            passCodeViewController.requestPassCode(passCodeRequest, this)
        }
    }

    /**
     * A true result logs out immediately. A false one does not end the flow; it opens the
     * confirmation dialog, whose positive button logs out.
     */
    override fun onVerifyResult(fieldId: SettingId, result: Boolean) {
        if (result) {
            signOutPresenter.logout()
        } else {
            signOut()
        }
    }

    private fun signOut() {
        // Skipped when the fragment is detached, because the dialog needs a context.
        val context = context ?: return
        val log = "sign out"
        Logger2.info(TAG, Logger2.logContent(log))
        LifecycleAlertDialog.Builder(context)
            .setTitle(R.string.sign_out_sign_out_dialog_title)
            .setMessage(R.string.sign_out_sign_out_dialog_message)
            .setPositiveButton(R.string.panel_sign_out) { _, _ ->
                signOutPresenter.logout()
                val log = "sign out confirm"
                Logger2.info(TAG, Logger2.logContent(log))
            }
            .setNegativeButton(R.string.panel_settings_paired_button_forget, null as DialogInterface.OnClickListener?)
            .show()
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_CONTENT = "extra_content"
        private const val TAG = "ControllerDS"

        /**
         * Title and content travel in the arguments bundle, which the framework keeps when it
         * recreates the fragment.
         */
        fun newInstance(title: String, content: String): ControllerDigitalSignageFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            bundle.putString(EXTRA_CONTENT, content)
            val fragment = ControllerDigitalSignageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
