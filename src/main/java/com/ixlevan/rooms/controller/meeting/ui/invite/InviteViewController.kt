/*
 * Handles taps on the invite control during a meeting. A tap is ignored until the meeting state is
 * at least joined. After that the tap refreshes the InviteActionPresenter, then either opens the
 * invite dialog and records a tracking event or shows an unavailable alert. The choice depends on
 * the flag last set through setBubbleVisible. Ongoing states hand their meeting id to the
 * presenter, and the dialog is first built from the id in the current state.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.util.showAlert
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.widget.setOnSafeSingleClickListener
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantRole

class InviteViewController(
    private val inviteView: View,
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), InviteContract {

    private val callingPresenter = InviteActionPresenter(this)
    /**
     * Created on the first open that has a meeting id, then reused for later opens.
     */
    private var actionDialog: InviteFragment? = null

    private var participantRole = ParticipantRole.PARTICIPANT

    private var isInCall = false

    init {
        inviteView.setOnSafeSingleClickListener(View.OnClickListener { handleInviteClick() })
    }

    private fun handleInviteClick() {
        if (!state.isAtLeastJoined) {
            return
        }

        // Runs on every accepted tap, whether the dialog or the alert follows.
        callingPresenter.refresh()

        if (isInCall) {
            showActionDialog()
            MeetingEventTracker.trackInviteParticipant()
        } else {
            showSnackbar(
                R.string.inviteUnavailableTitle,
                R.string.inviteUnavailableMessage
            )
        }
    }

    private fun showActionDialog() {
        // The dialog is created once, as soon as a meeting id is known.
        if (actionDialog == null) {
            // Without a meeting id nothing is created or shown, and the next tap tries again.
            val meetingId = state.getMeetingId() ?: return
            actionDialog = InviteFragment.newInstance(meetingId)
        }
        actionDialog?.show(fragmentManager, "MeetingInviteActionViewController")
    }

    private fun showSnackbar(@StringRes title: Int, @StringRes subtitle: Int) {
        val context = inviteView.context
        showAlert(context, title, subtitle, lifecycle)
    }

    /**
     * The only writer of isInCall, the flag that decides between the dialog and the alert.
     */
    override fun setBubbleVisible(started: Boolean) {
        isInCall = started
    }

    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        if (state is MeetingState.Ongoing) {
            state.getMeetingId()?.let {
                // Only ongoing states with a non-null id update the presenter; other states leave
                // its meeting unchanged.
                callingPresenter.setMeeting(it)
            }
        }
    }

    override fun setRole(participantUserRole: ParticipantRole) {
        participantRole = participantUserRole
    }
}
