/*
 * Drives the meeting's participants button. It shows the participant count, opens the participant
 * list dialog on tap, and pops up a waiting room notice with an admit shortcut. Each meeting state
 * change goes to a ParticipantsMeetingActionPresenter built with this controller, and the
 * controller implements the listener calls that update the view. The popup is created when first
 * needed and updated in place while it exists. A main-thread Handler dismisses it after 15
 * seconds, and it also dismisses itself when the lifecycle is destroyed. showNumberBadge closes
 * the popup and restores the number badge.
 */
package com.ixlevan.rooms.controller.meeting.ui.participants

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.text.QuantitySpanFormatter
import com.ixlevan.rooms.common.widget.setOnSafeSingleClickListener
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.participants.widget.ParticipantsMeetingActionView

class ParticipantsMeetingActionViewController(
    view: ParticipantsMeetingActionView,
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), ParticipantMeetingActionListener {

    /**
     * Built with this controller, and fed each new state by onStateChanged through
     * loadParticipants.
     */
    private val meetingStateHandler = ParticipantsMeetingActionPresenter(this)

    private val meetingActionView = view

    /**
     * Used only for the popup's auto-dismiss; removeCallbacksAndMessages(null) clears all its
     * pending work at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each open creates a new instance and overwrites this reference.
     */
    private var participantListDialog: ParticipantListDialogFragment? = null

    /**
     * Non-null only while a popup exists. The dismiss listener resets it to null, so the next
     * notice builds a fresh popup.
     */
    private var waitingRoomPopup: WaitingRoomPopupWindow? = null

    private val viewClickListener = View.OnClickListener {
        showParticipantListDialog()
        MeetingEventTracker.trackViewParticipants()
    }

    init {
        view.setOnSafeSingleClickListener(viewClickListener)
    }

    override fun onStateChanged(state: MeetingState) {
        // super runs before loadParticipants, so the base widget handles the new state first.
        super.onStateChanged(state)
        Logger.trace(
            TAG,
            "(ParticipantsMeetingActionViewController.kt:54) showMeetingState ControllerState: $state"
        )
        meetingStateHandler.loadParticipants(state)
    }

    //region implementation of ParticipantMeetingActionListener

    override fun showParticipantsCount(count: Int) {
        Logger.info(TAG, "(ParticipantsMeetingActionViewController.kt:59) showParticipantsCount count= $count")
        meetingActionView.setParticipantCount(count)
    }

    override fun showWaitingRoomPopup(count: Int, name: String?) {
        // A count of zero means nobody is waiting: any popup is dismissed and the number badge
        // returns.
        if (count == 0) {
            showNumberBadge()
        } else {
            // Reuse a popup that has not been dismissed; otherwise inflate one and remember it.
            var popup = waitingRoomPopup
            if (popup == null) {
                popup = createWaitingRoomPopup()
                waitingRoomPopup = popup
            }
            val contentView = popup.contentView
            popup.messageView.text = QuantitySpanFormatter.formatQuantityText(
                contentView.context,
                R.plurals.waiting_room_popup_message,
                count,
                name
            )
            // The admit shortcut is offered only when exactly one participant waits. For example,
            // a count of 1 shows it and a count of 3 hides it. INVISIBLE keeps its space in the
            // layout.
            popup.admitButton.visibility = if (count > 1) View.INVISIBLE else View.VISIBLE
            // -2 is WRAP_CONTENT, so both dimensions measure unconstrained. The measured size is
            // needed below to place the popup.
            contentView.measure(toMeasureSpec(-2), toMeasureSpec(-2))
            val hexagonBadgeMargin = contentView.resources.getDimensionPixelSize(R.dimen.waiting_room_popup_offset)
            // Centre the popup horizontally and place it above the view, next to the orange badge
            val xMargin =
                (meetingActionView.width - contentView.measuredWidth) / 2
            // Example: view width 200 and popup width 120 give xMargin 40. View height 100, popup
            // height 60, badge offset 20 and margin 8 give -160+28 = -132, which moves the popup
            // from below the anchor to above it.
            val yMargin =
                -(meetingActionView.height + contentView.measuredHeight) + meetingActionView.orangeBadgeYOffset + hexagonBadgeMargin
            // A popup already on screen is moved and resized with update, not shown a second time.
            if (!popup.isShowing) {
                popup.showAsDropDown(
                    meetingActionView,
                    xMargin,
                    yMargin,
                    Gravity.TOP
                )
            } else {
                popup.update(meetingActionView, xMargin, yMargin, -2, -2)
            }

            // Dismiss the popup automatically after a delay
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed({
                dismissWaitingRoomPopup()
            }, WAITING_ROOM_POPUP_ANIMATION_DURATION)
            // The badge stays orange until showNumberBadge or resetBadge runs; the timed dismiss
            // alone does not change it.
            meetingActionView.setMode(ParticipantsMeetingActionView.BadgeMode.ORANGE_BADGE)
        }
    }

    override fun showNumberBadge() {
        dismissWaitingRoomPopup()
        meetingActionView.setMode(ParticipantsMeetingActionView.BadgeMode.NUMBER_BADGE)
    }

    fun dismissWaitingRoomPopup() {
        // Does nothing when no popup exists. Dismissing a shown popup fires its dismiss listener,
        // which cancels the timer and clears the reference.
        waitingRoomPopup?.dismiss()
    }

    /**
     * Resetting is the same as returning to the number badge, which also closes the popup.
     */
    override fun resetBadge() {
        showNumberBadge()
    }

    override fun showErrorDialog() {
        AlertDialogs.showAlertDialog(
            context = meetingActionView.context,
            title = R.string.error_dialog_title,
            content = R.string.error_dialog_message,
            lifecycle = lifecycle
        )
    }

    //endregion

    private fun createWaitingRoomPopup(): WaitingRoomPopupWindow {
        // Inflated with a null parent because the popup window has no view hierarchy to attach it
        // to; the -2 sizes make the window wrap its content.
        val contentView = LayoutInflater.from(meetingActionView.context)
            .inflate(R.layout.waiting_room_popup, null)
        return WaitingRoomPopupWindow(
            contentView,
            -2,
            -2,
            lifecycle
        ).apply {
            isOutsideTouchable = true
            // However the popup closes, the pending auto-dismiss is cancelled and the reference
            // cleared.
            setOnDismissListener {
                mainHandler.removeCallbacksAndMessages(null)
                waitingRoomPopup = null
            }
            admitButton.setOnClickListener {
                // Without a network, the network error dialog is shown and nothing is admitted or
                // tracked.
                if (ensureNetworkAvailable()) {
                    ParticipantScreenTracker.trackAdmitParticipant(true)
                    meetingStateHandler.admitFromWaitingRoom()
                }
            }
            // Opens the same participant list dialog as tapping the button, but records a
            // different tracking event.
            seeWaitingRoomButton.setOnClickListener {
                showParticipantListDialog()
                MeetingEventTracker.trackSeeWaitingRoom()
            }
        }
    }

    // WRAP_CONTENT is measured without constraint, any other size exactly
    private fun toMeasureSpec(size: Int): Int {
        val mode = if (size == WindowManager.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        // getSize removes the mode bits from the raw value before the chosen mode is combined with
        // it.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode)
    }

    /**
     * Callers act only on true; on false the user has already seen the network error dialog.
     */
    private fun ensureNetworkAvailable(): Boolean {
        val context = meetingActionView.context
        val hasNetwork = NetworkUtil.hasNetwork(context)
        if (!hasNetwork) {
            AlertDialogs.showNetworkErrorDialog(context, null, lifecycle)
        }
        return hasNetwork
    }

    private fun showParticipantListDialog() {
        val controllerState = state
        // If the current state has no meeting id, the tap does nothing.
        val meetingId = controllerState.getMeetingId()
        if (meetingId !== null) {
            // Each call creates and shows a new dialog fragment under the same tag, and any
            // earlier one is not dismissed here.
            participantListDialog = ParticipantListDialogFragment.newInstance(meetingId)
            participantListDialog?.show(fragmentManager, "ParticipantListDialogFragment")
        }
    }

    /**
     * Observes the controller's lifecycle and dismisses itself on destroy; a null lifecycle skips
     * this.
     */
    private class WaitingRoomPopupWindow(
        contentView: View,
        width: Int,
        height: Int,
        lifecycle: Lifecycle?
    ) : PopupWindow(contentView, width, height),
        DefaultLifecycleObserver {

        /**
         * requireViewById throws when an id is absent, so the popup layout must define admit,
         * seeWaitingRoom and message.
         */
        val admitButton: TextView = contentView.requireViewById(R.id.admit)

        val seeWaitingRoomButton: TextView = contentView.requireViewById(R.id.seeWaitingRoom)

        val messageView: TextView = contentView.requireViewById(R.id.message)

        init {
            lifecycle?.addObserver(this)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            dismiss()
        }
    }

    companion object {
        private const val TAG = "ParticipantMeeting"

        /**
         * Despite its name, this is the popup's auto-dismiss delay: 15000 ms, which is 15 seconds.
         */
        private const val WAITING_ROOM_POPUP_ANIMATION_DURATION = 15000L
    }

}
