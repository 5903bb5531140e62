/*
 * Drives the voice command widgets as the presenter's callback. Construction attaches the message
 * adapter, creates a VoiceCommandPresenter bound to this object and loads the current status so
 * the screen matches it at once. Each callback then sets which of the two images shows, starts or
 * stops a looping level animation on the speaking image, and appends formatted messages, scrolling
 * to the newest.
 */
package com.ixlevan.rooms.common.voicecommand

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.rse.core.MeetingItem
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.widget.LifecycleAwareBase

/**
 * View controller for voice command UI interactions.
 *
 * This controller manages the voice command interface including animations,
 * status visualization, and meeting list display. It handles the visual
 * feedback for speaking animation, completion, and meeting selection events.
 *
 * @param speakingImageView ImageView for speaking animation
 * @param successImageView ImageView for completion/success state
 * @param messageRecyclerView RecyclerView for displaying voice command messages
 * @param windowItemLimit Value handed to the message adapter
 * @param lifecycle Lifecycle passed to the lifecycle-aware base class
 */
class VoiceCommandViewController(
        private val speakingImageView: ImageView,
        private val successImageView: ImageView,
        private val messageRecyclerView: RecyclerView,
        private val windowItemLimit: Int,
        lifecycle: Lifecycle
) : LifecycleAwareBase(lifecycle), VoiceCommandCallback {
    private val resources = speakingImageView.resources
    private val messageAdapter = MeetingMessageAdapter(windowItemLimit)
    private var presenter: VoiceCommandPresenter

    /**
     * Declared above init so its null initializer has already run when loadCurrentStatus calls
     * back during construction. Otherwise an animator created in that callback would be reset to
     * null.
     */
    private var pulseAnimator: ObjectAnimator? = null

    init {
        // The adapter is attached before the presenter exists, because loadCurrentStatus calls the
        // callbacks synchronously and they may add messages right away.
        messageRecyclerView.adapter = messageAdapter
        presenter = VoiceCommandPresenter(this)
        presenter.loadCurrentStatus()
    }

    private fun showMessages(messageList: List<CharSequence>) {
        messageAdapter.add(messageList)
        // the newest message shows whole, however few rows the window holds
        messageRecyclerView.scrollToPosition(messageAdapter.itemCount - 1)
    }

    override fun onIdle() {
        speakingImageView.isVisible = true
        successImageView.isGone = true
        // Idle shows the speaking image still at level 0 with the success image hidden.
        stopSpeakingAnimation()
    }

    override fun onCompleted() {
        speakingImageView.isVisible = true
        successImageView.isGone = true
        startSpeakingAnimation()
        // Standby shows a prompt whose HTML text has the brand keyword filled in.
        val brandKeyword = resources.getString(R.string.voice_command_display_brand_keyword)
        val text = resources.getString(R.string.voice_command_meeting_detail, brandKeyword)
        showMessages(listOf(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)))
    }

    override fun onMeetingListUpdated(items: ArrayList<MeetingItem>?) {
        startSpeakingAnimation()
        // The items are not used; listening shows one fixed prompt.
        val text = resources.getString(R.string.voice_command_whatever)
        showMessages(listOf(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)))
    }

    override fun onMeetingListChanged(items: ArrayList<MeetingItem>?) {
        // A null or empty list is logged and ignored, leaving the animation and messages as they
        // were.
        if (items.isNullOrEmpty()) {
            Logger2.e(TAG, "(VoiceCommandViewController.kt:72) onSelectMeeting meeting item list is null or empty")
            return
        }

        startSpeakingAnimation()
        // Numbers start at 1, so the item at index 2 is shown as number 3.
        val messages =
                items.mapIndexed { index, item ->
                    HtmlCompat.fromHtml(
                            speakingImageView
                                    .resources
                                    .getString(
                                            R.string.voice_command_meeting_item,
                                            index + 1,
                                            item.meetingTitle
                                    ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
        showMessages(messages)
    }

    override fun onMeetingSelected(item: MeetingItem?) {
        stopSpeakingAnimation()
        // isInvisible keeps the speaking image's space in the layout while the success image
        // shows; the join message is plain text, not parsed as HTML.
        speakingImageView.isInvisible = true
        successImageView.isVisible = true
        val text =
                resources.getString(R.string.voice_command_join_default_meeting_message)
        showMessages(listOf(text))
    }

    // region: animation of speaking
    private fun startSpeakingAnimation() {
        // Cancelling first stops any running pass, and the animator is built only once, so
        // repeated calls restart the same pulse.
        pulseAnimator?.cancel()
        if (pulseAnimator == null) {
            // The property name resolves to setImageLevel, so the drawable steps through levels 0
            // to 4 every 800 ms, repeating until cancelled.
            val animator = ObjectAnimator.ofInt(speakingImageView, "imageLevel", 0, 4)
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.RESTART
            animator.duration = 800
            pulseAnimator = animator
        }
        pulseAnimator?.start()
    }

    private fun stopSpeakingAnimation() {
        pulseAnimator?.cancel()
        // Cancel leaves the level where it stopped, so it is reset to show the first level.
        speakingImageView.setImageLevel(0)
    }
    // endregion

    companion object {
        private const val TAG = "VoiceCommandViewControl"
    }
}
