/*
 * Connects a MeetingRecordView to a MeetingRecordPresenter and implements the display callbacks. A
 * click checks the network, then asks the presenter to toggle recording for the last known meeting
 * id. The presenter then either opens the share-recording dialog or calls toggleRecording, which
 * disables the button and flips the status. The button is enabled again when the presenter reports
 * a recording or paused time, or when an error dialog is dismissed. On each meeting state change
 * the stored id is updated before the presenter rebinds.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget

class MeetingRecordViewController(
    private val recordActionView: MeetingRecordView,
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), MeetingRecordDisplay {
    /**
     * Kept as a property because the dialogs shown here are tied to it.
     */
    private val lifecycle: Lifecycle = lifecycle
    private val presenter = MeetingRecordPresenter(this)
    /**
     * Refreshed on every state change and may become null; clicks and the share dialog do nothing
     * without it.
     */
    private var meetingId: String? = null
    private var recordDialog: ShareRecordDialogFragment? = null

    init {
        recordActionView.setOnClickListener {
            checkNetworkAndLoad()
        }
    }

    override fun updateDuration(duration: String) {
        recordActionView.setDurationText(duration)
    }

    override fun toggleRecording() {
        // The button stays disabled until showRecordingTime, showPausedTime or the dismissal of an
        // error dialog enables it again, which blocks repeat clicks during the change.
        recordActionView.isEnabled = false
        presenter.switchRecordingStatus()
    }

    override fun showRecordingError(error: MeetingErrorType, isRecording: Boolean) {
        val context = recordActionView.context
        if (isRecording) {
            AlertDialogs.show(
                context,
                R.string.record_error_recording_title,
                R.string.record_error_recording_message,
                dismissListener,
                lifecycle
            )
        } else {
            AlertDialogs.show(
                context,
                R.string.record_error_title,
                R.string.record_error_message,
                dismissListener,
                lifecycle
            )
        }
    }

    override fun showRecordingDialog() {
        val currentMeetingId = meetingId ?: return
        recordDialog = ShareRecordDialogFragment.newInstance(currentMeetingId)
        recordDialog?.show(fragmentManager, TAG)
    }

    override fun showPausedTime(duration: String) {
        recordActionView.isEnabled = true
        recordActionView.showPausedState()
        updateDuration(duration)
    }

    override fun showRecordingTime(duration: String) {
        recordActionView.isEnabled = true
        recordActionView.showRecordingState()
        updateDuration(duration)
    }

    override fun onStateChanged(currentState: MeetingState) {
        super.onStateChanged(currentState)
        Logger2.info(TAG, "current state = $currentState")
        // Set before the presenter is told, so the id is ready for clicks once the presenter has
        // bound.
        meetingId = currentState.getMeetingId()
        presenter.onStateChanged(currentState)
    }

    private fun checkNetworkAndLoad() {
        if (!NetworkUtil.hasNetwork(recordActionView.context)) {
            // Without a network an alert is shown and the presenter is not reached.
            AlertDialogs.show(recordActionView.context, null, lifecycle)
            return
        }
        val currentMeetingId = meetingId
        currentMeetingId?.let { presenter.toggleRecord(it) }
    }

    /**
     * One listener shared by both error dialogs.
     */
    private val dismissListener: DialogInterface.OnDismissListener by lazy {
        DialogInterface.OnDismissListener {
            recordActionView.isEnabled = true
        }
    }

    private companion object {
        private const val TAG = "MeetingRecordViewController"
    }
}
