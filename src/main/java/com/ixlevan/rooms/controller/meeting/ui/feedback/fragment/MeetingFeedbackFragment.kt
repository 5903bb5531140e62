/*
 * Shows a post-meeting feedback screen that either takes a star score passed in the arguments or
 * asks for one, then either finishes at once for high scores or opens an issue form for low ones.
 * Star selection works by click or by dragging across the star row, and the stars' text colour is
 * what records the selection. A 15-second timeout posted on the main-thread handler closes the
 * screen if nothing is rated, and any star touch or click cancels it. Submitting builds a
 * FeedbackEntity from the score, the visible checked issues and the typed details, and hands it to
 * the presenter.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.KeyboardUtil
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.common.meeting.feedback.FeedbackEntity
import com.ixlevan.rooms.common.settings.RandomIdUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.feedback.ControllerFeedbackPresenter
import com.ixlevan.rooms.controller.meeting.ui.feedback.FeedbackView
import com.ixlevan.rooms.controller.widget.CheckableTextView
import com.ixlevan.rooms.controller.widget.ToastHelper

class MeetingFeedbackFragment : BaseFragment(), FeedbackView {

    companion object {
        /**
         * The three argument keys written here are read back in onViewCreated, setupIssueViews and
         * submitFeedback, so a key renamed in one place must be renamed in all of them.
         */
        fun newInstance(
            meetingId: String,
            shouldHideAudioAndVideoIssue: Boolean,
            score: Int
        ): MeetingFeedbackFragment {
            val fragment = MeetingFeedbackFragment()
            val args = Bundle()
            args.putBoolean("extra_should_hide_audio_and_video_issue", shouldHideAudioAndVideoIssue)
            args.putInt("extra_score", score)
            args.putString("extra_meeting_id", meetingId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Zero means no rating yet. It is set from the arguments, from a star click, or from the count
     * of highlighted stars when a drag is released.
     */
    var score = 0
        private set

    /**
     * Stays null when the fragment opens with a preset score, because setupStarRating is then
     * never run; submitFeedback then reports a maximum of 5.
     */
    private var starViews: List<FontIconTextView>? = null

    private val issueViews: MutableSet<CheckableTextView> = mutableSetOf()

    /**
     * Nulled by cancelPendingCallbacks, so once the timeout is cancelled it cannot be posted again
     * and later cancels do nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    private val presenter = ControllerFeedbackPresenter(this)

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_meeting_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A positive preset score skips the star row and the timeout and goes straight to the
        // score branch.
        score = arguments?.getInt("extra_score", 0) ?: 0
        if (score > 0) {
            showRatingSection()
        } else {
            setupStarRating()
            // Close the screen if no rating is given in time
            handler?.postDelayed({ close() }, 15000)
        }
    }


    fun submitFeedback() {
        // The keyboard is hidden using the details field's window token before the text is read.
        KeyboardUtil.hideKeyboard(requireContext(), requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).windowToken)

        val details = requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).text.toString().trim()
        // Hidden audio and video views are left out even if checked, and each issue is sent as its
        // displayed label text.
        val issueTypes = issueViews.filter { it.visibility == View.VISIBLE && it.isChecked }.map { it.text }
        val meetingId = arguments?.getString("extra_meeting_id") ?: ""
        // The fourth argument is the star count, not the score, so a 2 from a five-star row sends
        // 2 and 5.
        val feedback = FeedbackEntity(
            meetingId,
            RandomIdUtil.generateShortId(),
            score,
            starViews?.size ?: 5,
            details,
            ArrayList(issueTypes)
        )
        presenter.sendFeedback(requireContext(), feedback)

        feedback.incidentId?.let { presenter.uploadLogs(requireContext(), it) }
        // Success is shown straight after the send call without waiting for a result, and the
        // error callback only logs, so the screen finishes either way.
        onFeedbackSuccess()
        MeetingEventTracker.trackRateQuality(requireContext(), feedback)
    }

    override fun close() {
        requireActivity().finish()
    }

    override fun showSendFeedbackError(ignore: Exception) {
        Logger2.d(
            "MeetingFeedbackFragment",
            "(MeetingFeedbackFragment.kt:104) showSendFeedbackError onSendFeedbackError:",
            ignore
        )
    }

    override fun onFeedbackSuccess() {
        // The toast is skipped when the activity is already finishing; the host is finished either
        // way.
        if (!requireActivity().isFinishing) {
            ToastHelper.showMessageRes(
                requireContext(),
                ToastUtil.ToastType.GOOD,
                R.string.feedback_sent
            )
        }
        finishHostActivity()
    }

    fun setupViews() {
        // A ViewStub can inflate only once and is then gone from the hierarchy, so a second call
        // to this method would fail in requireViewById; it must run a single time.
        requireView().requireViewById<ViewStub>(R.id.issuesStub).inflate()
        setupIssueViews()
        setupDetailsWatcher()
        view?.findViewById<Button>(R.id.submitButton)?.setOnClickListener { submitFeedback() }
        // Starts disabled, because no issue is checked and the details are empty.
        updateSubmitEnabled()
    }

    override fun onDestroy() {
        // Removing the pending timeout here keeps close() from running after the fragment is
        // destroyed.
        cancelPendingCallbacks()
        presenter.unregister()
        super.onDestroy()
    }

    private fun setupStarRating() {
        val starIds = listOf(
            requireView().requireViewById<FontIconTextView>(R.id.stars1),
            requireView().requireViewById<FontIconTextView>(R.id.stars2),
            requireView().requireViewById<FontIconTextView>(R.id.stars3),
            requireView().requireViewById<FontIconTextView>(R.id.stars4),
            requireView().requireViewById<FontIconTextView>(R.id.stars5)
        )
        starViews = starIds
        starIds.forEach { view ->
            view.setOnClickListener {
                // The else branch gives 1, so a click from an unexpected view still counts as the
                // lowest score.
                score = when (it?.id) {
                    R.id.stars1 -> 1
                    R.id.stars2 -> 2
                    R.id.stars3 -> 3
                    R.id.stars4 -> 4
                    R.id.stars5 -> 5
                    else -> 1
                }
                highlightStarsUpTo(score)
                showRatingSection()
            }
        }
        // The listener returns true for every event, so it consumes the whole gesture on the
        // container.
        val starRatingContainer = requireView().requireViewById<FrameLayout>(R.id.starsContainer)
        // Dragging across the stars highlights them; releasing takes the highlighted count as the score
        starRatingContainer.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    updateStarsFromTouch(event.x)
                }

                MotionEvent.ACTION_MOVE -> {
                    updateStarsFromTouch(event.x)
                }

                MotionEvent.ACTION_UP -> {
                    // Releasing with no star highlighted gives 0, which matches neither branch of
                    // showRatingSection, so the screen stays on the stars.
                    score = countSelectedStars()
                    showRatingSection()
                }
            }
            true
        }
    }

    private fun showRatingSection() {
        // Score 2 hides the rating group and opens the issue form; score 4 or 5 finishes with a
        // success toast and records the score; 0 does nothing.
        if (score in 1..3) {
            setupViews()
            requireView().requireViewById<Group>(R.id.groupRatingView).visibility = View.GONE
        } else if (score >= 4) {
            onFeedbackSuccess()
            MeetingEventTracker.trackScore(requireContext(), score)
        }
    }

    private fun countSelectedStars(): Int {
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.star_selected)
        // Colour is the only selection state, so a star counts as selected only if setStarColor
        // last painted it with the selected colour.
        return starViews?.count { it.currentTextColor == selectedColor } ?: 0
    }

    private fun updateStarsFromTouch(x: Float) {
        cancelPendingCallbacks()
        // A star is lit when its left edge minus the container's left is below the touch x; with
        // the container at 0, a star at left 120 is lit for x = 150 and unlit for x = 100.
        starViews?.forEach { view ->
            val selected = view.left - (this@MeetingFeedbackFragment.view?.findViewById<FrameLayout>(R.id.starsContainer)?.left
                ?: 0) < x
            setStarColor(view, selected)
        }
    }

    private fun highlightStarsUpTo(count: Int) {
        // Any click or drag counts as interaction, so the auto-close timeout is dropped here.
        cancelPendingCallbacks()
        starViews?.let { stars ->
            stars.forEachIndexed { index, view ->
                setStarColor(view, index < count)
            }
        }
    }

    private fun cancelPendingCallbacks() {
        // A null token removes every pending callback and message on this handler, which here is
        // the close timeout.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    private fun setStarColor(view: FontIconTextView, selected: Boolean) {
        // Each state sets both a colour and a glyph, and countSelectedStars relies on the colour
        // matching the resource exactly.
        val (color, text) = if (selected) {
            Pair(
                ContextCompat.getColor(view.context, R.color.star_selected),
                R.string.icon_star_filled
            )
        } else {
            Pair(
                ContextCompat.getColor(view.context, R.color.star_unselected),
                R.string.icon_star_outline
            )
        }
        view.setTextColor(color)
        view.setText(text)
    }

    private fun setupIssueViews() {
        val arg = arguments
        val audioIssuesView = requireView().requireViewById<CheckableTextView>(R.id.audioIssuesView)
        val videoIssuesView = requireView().requireViewById<CheckableTextView>(R.id.videoIssuesView)
        // With the hide flag set, the audio and video views stay GONE and keep their layout text.
        if (arg?.getBoolean("extra_should_hide_audio_and_video_issue", false) == true) {
            audioIssuesView.visibility = View.GONE
            videoIssuesView.visibility = View.GONE
        } else {
            audioIssuesView.text = getString(R.string.audio_issues)
            videoIssuesView.text = getString(R.string.video_issues)
        }
        val sharingIssuesView = requireView().requireViewById<CheckableTextView>(R.id.sharingIssuesView)
        sharingIssuesView.text = getString(R.string.sharing_issues)
        val othersIssuesView = requireView().requireViewById<CheckableTextView>(R.id.othersIssuesView)
        othersIssuesView.text = getString(R.string.others_issues)
        // These are added to the set even when hidden; the set ignores a repeated add of the same
        // view.
        issueViews.add(audioIssuesView)
        issueViews.add(videoIssuesView)
        issueViews.add(sharingIssuesView)
        issueViews.add(othersIssuesView)

        // One listener is shared by all four views; it only refreshes the submit button.
        val listener = object : CheckableTextView.OnCheckedChangeListener {
            override fun onCheckedChanged(checkableTextView: CheckableTextView, isChecked: Boolean) {
                updateSubmitEnabled()
            }
        }
        for (issueView in issueViews) {
            issueView.onCheckedChangeListener = listener
        }
    }

    private fun setupDetailsWatcher() {
        requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
            }
        })
    }

    private fun updateSubmitEnabled() {
        // Submit needs both a checked issue and non-blank details; a checked issue with only
        // spaces typed keeps it disabled.
        val isIssueChecked = issueViews.find { it.isChecked } != null
        val hasDetails = requireView().requireViewById<EditText>(R.id.feedbackDetailsEdit).text.toString().isNotBlank()
        val submitBtn = view?.findViewById<Button>(R.id.submitButton)
        submitBtn?.isEnabled = isIssueChecked && hasDetails
    }
}
