/*
 * Builds the in-meeting status bar from an inflated layout and keeps its indicators up to date:
 * recording state, meeting ID, mute, participant count, network quality, current speaker and
 * pairing code. Every indicator except the pairing code sits in an IndicatorSlot. A slot shows its
 * view only when its content wants it shown and the presentation state has not suppressed it. This
 * class is the callback target for both a MeetingIndicatorPresenter (through MeetingIndicatorView)
 * and a HostPairCodeDelegate (through BleAdvertisingCallback). Both are created with this
 * instance, and release detaches the presenter.
 */
package com.ixlevan.rooms.host.meetings.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.IconDrawableFactory
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.role.TextEllipsisUtil
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.joinnow.BleAdvertisingCallback
import com.ixlevan.rooms.host.joinnow.HostPairCodeDelegate
import com.ixlevan.rooms.host.widget.nqi.NQIView

class MeetingStatusView(
    private val context: Context,
    viewGroup: ViewGroup,
    attached: Boolean = true
) : BleAdvertisingCallback, MeetingIndicatorView {
    /**
     * Created before the init block runs, so it must not need any view field until init tells it
     * whether it is attached.
     */
    private val controller: MeetingIndicatorPresenter = MeetingIndicatorPresenter(this)
    private val presenter: HostPairCodeDelegate = HostPairCodeDelegate(this)
    /**
     * A plain view rather than a slot: only start and stop change its visibility, and onViewShown
     * and onViewHidden leave it alone.
     */
    private val pairingCodeView: TextView
    private val recordIndicator: IndicatorSlot<TextView>
    private val meetingIdIndicator: IndicatorSlot<TextView>
    /**
     * Left out of onViewShown and onViewHidden, so its visibility follows setMuted alone.
     */
    private val audioMuteIndicator: IndicatorSlot<ImageView>
    private val participantsIndicator: IndicatorSlot<TextView>
    private val nqiIndicator: IndicatorSlot<NQIView>
    private val speakerNameIndicator: IndicatorSlot<TextView>
    private val speakingIndicator: IndicatorSlot<View>

    init {
        // inflate with a non-null root attaches the layout to viewGroup and returns that root, so
        // the lookups below search the whole parent. Each !! throws if an id is missing from the
        // layout.
        val indicatorView = LayoutInflater
            .from(context)
            .inflate(R.layout.view_meeting_status, viewGroup)
        pairingCodeView = indicatorView.findViewById(R.id.pairingCodeIndicator)!!
        recordIndicator = IndicatorSlot<TextView>(indicatorView.findViewById(R.id.recordIndicator)!!)
        meetingIdIndicator = IndicatorSlot<TextView>(indicatorView.findViewById(R.id.meetingIdIndicator)!!)
        audioMuteIndicator = IndicatorSlot<ImageView>(indicatorView.findViewById(R.id.audioMuteIndicator)!!)
        participantsIndicator = IndicatorSlot<TextView>(indicatorView.findViewById(R.id.participantsIndicator)!!)
        // Puts the participant icon on the left of the count. The count reads 1 until
        // setActiveCount replaces it.
        val drawable: Drawable = IconDrawableFactory.createIcon(
            context,
            R.string.icon_participant,
            R.dimen.iconSize,
            R.color.highlight
        )
        participantsIndicator.getView().setCompoundDrawables(drawable, null, null, null)
        participantsIndicator.getView().setText("1")
        nqiIndicator = IndicatorSlot(indicatorView.findViewById(R.id.nqiIndicatorMeetingView)!!)
        speakerNameIndicator = IndicatorSlot(indicatorView.findViewById(R.id.speakerNameView)!!)
        speakingIndicator = IndicatorSlot(indicatorView.findViewById(R.id.speakingIndicator)!!)
        // Comes last so every slot field is assigned before the presenter or the pair code
        // delegate can call back into this view.
        controller.setAttached(attached)
        presenter.start()
    }

    override fun setMeetingTitle(meetingId: String) {
        meetingIdIndicator.getView().setText(context.getString(R.string.meeting_id, meetingId))
    }

    /**
     * Only the meeting ID slot follows this flag.
     */
    override fun setControlsEnabled(enabled: Boolean) {
        meetingIdIndicator.setVisible(enabled)
    }

    override fun setMuted(muted: Boolean) {
        audioMuteIndicator.setVisible(muted)
    }

    override fun setActiveCount(count: Int) {
        participantsIndicator.getView().setText(count.toString())
    }

    /**
     * A null participant or a blank display name clears the name and hides both the speaking and
     * network quality slots. Otherwise the name is shown highlighted, with a status suffix.
     */
    override fun updateSpeakingIndicator(participant: IParticipant?, showNqi: Boolean) {
        val name = if (participant != null) getUserNameFromParticipant(participant) else null
        if (participant == null || name == null || name.isBlank()) {
            speakerNameIndicator.getView().setText("")
            speakingIndicator.setVisible(false)
            nqiIndicator.setVisible(false)
        } else {
            if (showNqi) {
                nqiIndicator.setVisible(true)
                nqiIndicator.getView().bindParticipant(participant)
            } else {
                nqiIndicator.setVisible(false)
            }
            // The disconnected wording is used only for a participant that is not phone-only and
            // whose network status is DISCONNECTED. Phone-only participants always get the
            // speaking wording.
            val resId = if (!participant.isOnlyPstnSession && participant.getNqiStatus() == ENqiStatus.DISCONNECTED)
                R.string.speaker_name_disconnected
            else
                R.string.speaker_name_speaking
            val text = context.getString(resId, name)
            // Assumes the formatted string starts with the name. If "Ann" renders as "Ann is
            // speaking", the suffix is " is speaking" (12 chars). The text is then shortened
            // before that suffix, and the span colours characters 0 to length minus 12, which is
            // just the possibly truncated name.
            val suffix = text.substring(name.length, text.length)
            val ellipsize = TextEllipsisUtil.ellipsizeBeforeSuffix(speakerNameIndicator.getView(), text, suffix)
            val spannable = SpannableString(ellipsize)
            val color = ResourcesCompat.getColor(context.resources, R.color.highlight, null)
            val highlightSpan = ForegroundColorSpan(color)
            spannable.setSpan(highlightSpan, 0, ellipsize.length - suffix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            speakerNameIndicator.getView().setText(spannable)
            // The speaking slot is switched on here only while the speaking flag is false.
            // setSpeaking(true) hides it again.
            if (!speaking) {
                speakingIndicator.setVisible(true)
            }
        }
    }

    /**
     * NONE hides the slot. PAUSE and RECORDING each place their own icon on the end side of the
     * text, at its intrinsic size.
     */
    override fun setRecordingState(recordStatus: RecordStatus) {
        val iconId = when (recordStatus) {
            RecordStatus.NONE -> null
            RecordStatus.PAUSE -> R.drawable.pause_icon
            RecordStatus.RECORDING -> R.drawable.recording_icon
        }
        if (iconId != null) {
            recordIndicator.setVisible(true)
            val drawable = ResourcesCompat.getDrawable(context.resources, iconId, null)
            recordIndicator.getView().setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        } else {
            recordIndicator.setVisible(false)
        }
        // Runs after the visibility change because the description is written only while the
        // slot's content flag is set. For NONE it returns without writing anything.
        updateRecordContentDescription(recordStatus)
    }

    /**
     * Shows the pairing code text, and start hides it again. The visibility is set directly,
     * whatever the presentation state.
     */
    override fun stop(code: String) {
        pairingCodeView.setVisibility(View.VISIBLE)
        pairingCodeView.setText(context.getString(R.string.join_now_pairing_code, code))
    }

    override fun start() {
        pairingCodeView.setVisibility(View.GONE)
    }

    /**
     * Acts only on a change, so a repeated value returns early. Turning speaking on hides the
     * indicator. Turning it off shows it again only if a non-blank speaker name is on screen.
     */
    fun setSpeaking(speaking: Boolean) {
        if (this.speaking == speaking) return
        this.speaking = speaking
        if (speaking && speakingIndicator.isVisible()) {
            speakingIndicator.setVisible(false)
        } else if (!speaking && !speakingIndicator.isVisible()) {
            val currentName = speakerNameIndicator.getView().getText()
            if (currentName != null && !currentName.isBlank()) {
                speakingIndicator.setVisible(true)
            }
        }
    }

    fun release() {
        controller.detach()
    }

    /**
     * isVisible reads the slot's content flag, not the real view visibility, so the description is
     * still updated while onViewShown suppresses the slot.
     */
    private fun updateRecordContentDescription(recordStatus: RecordStatus) {
        if (!recordIndicator.isVisible()) return
        val recordText = recordIndicator.getView()
        var result: String? = null
        when (recordStatus) {
            RecordStatus.RECORDING -> result = context.resources.getString(R.string.recording)
            RecordStatus.PAUSE -> result = context.resources.getString(R.string.recording_paused)
            RecordStatus.NONE -> result = ""
        }
        recordText.setContentDescription(result)
    }

    /**
     * Starting a presentation suppresses the slots through onViewShown, and stopping it restores
     * them through onViewHidden.
     */
    override fun onPresentationStarted() {
        onViewShown()
    }

    override fun onPresentationStopped() {
        onViewHidden()
    }

    /**
     * Clears the requested flag on every slot except mute, which hides them whatever their
     * content. Content flags are kept, so onViewHidden brings back the earlier state.
     */
    override fun onViewShown() {
        recordIndicator.setRequested(false)
        meetingIdIndicator.setRequested(false)
        participantsIndicator.setRequested(false)
        nqiIndicator.setRequested(false)
        speakerNameIndicator.setRequested(false)
        speakingIndicator.setRequested(false)
    }

    /**
     * Sets the requested flag again, so each slot shows whenever its content flag is set.
     */
    override fun onViewHidden() {
        recordIndicator.setRequested(true)
        meetingIdIndicator.setRequested(true)
        participantsIndicator.setRequested(true)
        nqiIndicator.setRequested(true)
        speakerNameIndicator.setRequested(true)
        speakingIndicator.setRequested(true)
    }

    /**
     * Holds the last value passed to setSpeaking. updateSpeakingIndicator reads it to decide
     * whether to show the speaking slot.
     */
    private var speaking = false

    /**
     * Asks the context when it implements AliveCheckable, and otherwise reports alive.
     */
    override fun isAlive(): Boolean {
        (context as? AliveCheckable)?.let { return (context as AliveCheckable).isAlive() }
        return true
    }

    /**
     * Combines two flags. visible is the content state set through setVisible, and requested is
     * the presentation gate. The view is VISIBLE only when both are true and GONE otherwise.
     * visible starts from the inflated visibility, and requested starts true.
     */
    private class IndicatorSlot<T : View>(private val view: T) {
        private var requested = true
        private var visible = view.visibility == View.VISIBLE

        fun getView(): T {
            return view
        }

        fun isVisible(): Boolean {
            return visible
        }

        fun setRequested(requested: Boolean) {
            this.requested = requested
            updateVisibility()
        }

        fun setVisible(visibility: Boolean) {
            visible = visibility
            updateVisibility()
        }

        private fun updateVisibility() {
            view.visibility = if (requested && visible) View.VISIBLE else View.GONE
        }
    }
}
