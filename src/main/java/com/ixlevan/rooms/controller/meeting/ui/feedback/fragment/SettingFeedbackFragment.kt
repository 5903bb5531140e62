/*
 * Lets the user send free-text feedback from settings, with no meeting, score or issue types
 * attached. The submit button is enabled only while the details field holds non-blank text, which
 * a text watcher re-checks after every edit. Submitting sends the entity through the presenter,
 * which is registered when the view is created and unregistered in onDestroy, and then shows
 * success and finishes the host.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.KeyboardUtil
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.ToastUtil
import com.ixlevan.rooms.common.meeting.feedback.FeedbackEntity
import com.ixlevan.rooms.common.settings.RandomIdUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.feedback.ControllerFeedbackPresenter
import com.ixlevan.rooms.controller.meeting.ui.feedback.FeedbackView
import com.ixlevan.rooms.controller.widget.ToastHelper

class SettingFeedbackFragment : BaseFragment(), FeedbackView {

    companion object {
    }

    private val presenter = ControllerFeedbackPresenter(this)

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_setting_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The watcher is attached before updateSubmitButton runs, so the button starts disabled
        // and then follows the text.
        addDetailsWatcher()
        requireView().findViewById<Button?>(R.id.submitButton)?.setOnClickListener { submitFeedback() }
        updateSubmitButton()
        // Paired with unregister in onDestroy().
        presenter.register()
    }

    fun submitFeedback() {
        KeyboardUtil.hideKeyboard(requireContext(), requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).windowToken)

        val details =
            requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).text.toString().trim()
        // Meeting id is empty, score and star count are both 0 and the issue list is null, which
        // sets this apart from meeting feedback.
        val feedbackEntity =
            FeedbackEntity("", RandomIdUtil.generateShortId(), 0, 0, details, null)
        presenter.sendFeedback(requireContext(), feedbackEntity)

        feedbackEntity.incidentId?.let { presenter.uploadLogs(requireContext(), it) }
        // Success is shown right after the send call without waiting for a result; send errors are
        // only logged by showSendFeedbackError.
        onFeedbackSuccess()
    }

    override fun close() {
        // Uses a safe call, so a close after detach does nothing instead of throwing.
        activity?.finish()
    }

    override fun onDestroy() {
        presenter.unregister()
        super.onDestroy()
    }

    override fun showSendFeedbackError(ignore: Exception) {
        Logger2.d(
            "SettingFeedbackFragment",
            "(SettingFeedbackFragment.kt:82) showSendFeedbackError onSendFeedbackError:",
            ignore
        )
    }

    override fun onFeedbackSuccess() {
        // The toast is skipped if the activity is already finishing, but the host is finished in
        // both cases.
        if (!requireActivity().isFinishing) {
            ToastHelper.showMessageRes(
                requireContext(),
                ToastUtil.ToastType.GOOD,
                R.string.feedback_sent
            )
        }
        finishHostActivity()
    }

    private fun addDetailsWatcher() {
        requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(ignore: Editable) {
                updateSubmitButton()
            }
        })
        // Focus goes to the details field, since it is the only input on this screen.
        requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).requestFocus()
    }

    private fun updateSubmitButton() {
        val details = requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).text.toString()
        // Only spaces or line breaks count as empty, though submitFeedback trims the text before
        // sending it.
        val hasDetails = details.isNotBlank()
        val submitBtn = view?.findViewById<Button>(R.id.submitButton)
        submitBtn?.isEnabled = hasDetails
    }
}
