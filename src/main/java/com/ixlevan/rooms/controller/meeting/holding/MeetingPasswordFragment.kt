/*
 * Password step of a held meeting join. A masked field takes focus with the keyboard open, and the
 * join button is enabled only while the field has text. A click submits that text through
 * MeetingPasswordPresenter. When the meeting again holds for a password, the presenter calls
 * showPasswordError, which applies the error tint, shows the error message and empties and
 * refocuses the field.
 */
package com.ixlevan.rooms.controller.meeting.holding

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.selvedex.uikit.util.KeyboardUtil
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.MaskTransformationMethod
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.widget.RoomsDrawableEditText
import com.ixlevan.rooms.controller.R

class MeetingPasswordFragment : AbstractHoldingFragment(), TextWatcher, PasswordView {

    override fun getLayoutId() = R.layout.fragment_meeting_password

    companion object {
        private const val TAG = "MeetingPasswordFragment"
    }

    /**
     * Lazy, so its constructor registers the meeting listener only on first use, normally the
     * first join click; onDestroyView removes it.
     */
    private val presenter: MeetingPasswordPresenter by lazy { MeetingPasswordPresenter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun setupViews(view: View) {
        setTitle(getString(R.string.enter_password))
        setPasswordTint(R.color.password_tint_normal)

        val passwordEditView = requireView().requireViewById<RoomsDrawableEditText>(R.id.passwordEditView)
            .apply { requestFocus() }
        // Focus is requested first so the keyboard opens on this field.
        KeyboardUtil.showKeyboard(requireContext(), passwordEditView)

        requireView().requireViewById<TextView>(R.id.joinBtn)
            .apply { setOnClickListener { handleJoinBtnClicked(it) } }
        passwordEditView.addTextChangedListener(this)
        passwordEditView.transformationMethod = MaskTransformationMethod('*')

        // Touching the background hides the keyboard and drops focus; returning false leaves the
        // touch unconsumed.
        view.setOnTouchListener { v, _ ->
            KeyboardUtil.hideKeyboard(v.context, v.windowToken)
            passwordEditView.clearFocus()
            return@setOnTouchListener false
        }
    }

    private fun handleJoinBtnClicked(view: View) {
        // If the network check fails, nothing is submitted and no loading is shown.
        if (!AppUtil.checkNetworkOrShowDialog(requireContext())) return
        // Loading stays until showPasswordError or onDestroyView hides it.
        showLoading()
        KeyboardUtil.hideKeyboard(view.context, view.windowToken)
        // The text is sent as typed, without trimming; a null editable is passed on as a null
        // password.
        val s =
            requireView().requireViewById<RoomsDrawableEditText>(R.id.passwordEditView).editableText?.toString()
        presenter.submitPassword(s)
    }

    private fun setPasswordTint(@ColorRes colorId: Int) {
        ViewCompat.setBackgroundTintList(
            requireView().requireViewById<RoomsDrawableEditText>(R.id.passwordEditView),
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorId))
        )
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Empty text disables the join button and flattens it. Any text enables and raises it, hides
     * the error message and restores the normal tint, so an earlier error clears as soon as the
     * user types again.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val joinBtn = requireView().requireViewById<TextView>(R.id.joinBtn)
        val inputNotEmpty = !s.isNullOrEmpty()
        joinBtn.isEnabled = inputNotEmpty
        if (s.isNullOrEmpty()) {
            joinBtn.isEnabled = false
            joinBtn.elevation = 0f
        } else {
            joinBtn.isEnabled = true
            joinBtn.elevation = joinBtn.resources.getDimension(R.dimen.join_button_elevation)
            requireView().requireViewById<TextView>(R.id.errorMessage).visibility =
                View.INVISIBLE
            setPasswordTint(R.color.password_tint_normal)
        }
    }

    override fun showPasswordError() {
        Logger2.log(
            TAG,
            StringBuffer().append("(MeetingPasswordFragment.kt:76) showPasswordError ").append("wrong password")
                .toString()
        )
        setPasswordTint(R.color.password_tint_error)
        requireView().requireViewById<TextView>(R.id.errorMessage).visibility = View.VISIBLE
        hideLoading()
        // Clearing the text runs onTextChanged with empty input, which disables the join button
        // while the error message stays visible.
        val passwordEditView = requireView().requireViewById<RoomsDrawableEditText>(R.id.passwordEditView)
            .apply { setText("") }
            .apply { requestFocus() }
        KeyboardUtil.showKeyboard(requireContext(), passwordEditView)
    }

    override fun onDestroyView() {
        // The listener is removed before the view goes, because showPasswordError calls
        // requireView.
        hideLoading()
        presenter.unregisterListener()
        super.onDestroyView()
    }
}
