/*
 * Drives the meeting record button from the meeting's recording controller. Once the meeting state
 * is at least joined, the presenter gets an active meeting controller and its recording
 * controller. It registers a delegate whose OK updates call updateRecordStatus, then pushes the
 * current state at once. While recording, a main-looper timer calls tickDuration to refresh the
 * duration text, and a pause stops that timer. Clicks arrive through toggleRecord, which either
 * asks the view for the share dialog or has the view call back into switchRecordingStatus to flip
 * the state.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import android.os.Looper
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRecordingDelegate
import com.selvedex.core.rcv.IRecordingUiController
import com.selvedex.core.rcv.IShareRecordingUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.DurationFormatter
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.MainThreadTimer
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker

class MeetingRecordPresenter(
    private val view: MeetingRecordDisplay
) {
    /**
     * Replaced on every bindMeeting call, and null until the first joined state that has a meeting
     * id.
     */
    private var meetingUiController: IActiveMeetingUiController? = null
    private var recordingUiController: IRecordingUiController? = null
    private var shareRecordingUiController: IShareRecordingUiController? = null
    /**
     * Calls tickDuration on the main looper while started; only startTimer and stopTimer control
     * it.
     */
    private val recordingTimer = MainThreadTimer(
        Looper.getMainLooper(),
        Runnable { tickDuration() }
    )

    /**
     * Every state that is at least joined and has a meeting id rebinds, which creates fresh
     * controllers and registers the delegate again.
     */
    fun onStateChanged(currentState: MeetingState) {
        if (currentState.isAtLeastJoined) {
            val meetingId = currentState.getMeetingId()
            if (meetingId != null) {
                bindMeeting(meetingId)
            }
        }
    }

    private fun tickDuration() {
        // Ticks that arrive after recording stopped or was disabled change nothing, so a paused
        // display is not overwritten by the timer.
        if (isRecording && recordingUiController?.isRecordingEnabled == true) {
            getRecordingDurationText()?.let {
                view.updateDuration(it)
            }
        }
    }

    /**
     * Zero when no recording controller is bound yet.
     */
    private val recordingDuration: Long
        get() = recordingUiController?.recordingDuration ?: 0L

    private val isRecording: Boolean
        get() = recordingUiController?.isRecording ?: false

    /**
     * Returns null for a zero or negative duration and leaves the fallback text to the caller;
     * both callers in updateRecordStatus fall back to the formatted zero.
     */
    private fun getRecordingDurationText(): String? {
        val duration = recordingDuration
        return if (duration > 0) {
            DurationFormatter.format(duration)
        } else {
            null
        }
    }

    private fun updateRecordStatus() {
        if (recordingUiController?.isRecordingEnabled == true) {
            val recordingDuration = recordingDuration
            // Paused means not recording but with time already recorded. With isRecording false
            // and a duration of 0, neither branch below runs, so the view keeps its last state.
            val isPause = !isRecording && recordingDuration > 0
            Logger2.debug(
                TAG,
                "isRecording: $isRecording, isPausing:$isPause"
            )
            if (isRecording) {
                startTimer()
                view.showRecordingTime(getRecordingDurationText() ?: DurationFormatter.format(0))
            }
            if (isPause) {
                stopTimer()
                view.showPausedTime(getRecordingDurationText() ?: DurationFormatter.format(0))
            }
        }
    }

    private fun startTimer() {
        // Stopping first means repeated OK updates while recording restart the timer instead of
        // starting it while it is already running.
        stopTimer()
        recordingTimer.start(500L)
    }

    private fun stopTimer() {
        if (recordingTimer.isRunning) {
            recordingTimer.stop()
        }
    }

    private fun bindMeeting(meetingId: String) {
        meetingUiController =
            RoomsUiControllers.createActiveMeetingUiController(meetingId)
        recordingUiController = meetingUiController?.getRecordingUiController()

        recordingUiController?.setDelegate(
            DelegateProxyFactory.wrapRecordingDelegate(
                recordingDelegate, view
            )
        )
        // Pushes the current status immediately instead of waiting for the first delegate update.
        updateRecordStatus()
    }

    /**
     * Lazy, so the same delegate instance is handed over on each rebind.
     */
    private val recordingDelegate: IRecordingDelegate by lazy {
        object : IRecordingDelegate() {
            override fun onUpdate(
                controller: IRecordingUiController?,
                error: IMeetingError
            ) {
                if (error.type() == MeetingErrorType.STATUS_OK) {
                    updateRecordStatus()
                } else {
                    // The current isRecording value is passed so the view can pick which error
                    // message to show.
                    view.showRecordingError(error.type(), isRecording)
                }
            }
        }
    }

    fun toggleRecord(meetingId: String) {
        // Created once from the first meeting id passed here, then reused on later calls.
        if (shareRecordingUiController == null) {
            shareRecordingUiController =
                RoomsUiControllers.createShareRecordingUiController(
                    meetingId
                )
        }
        val enableShareRecord = shareRecordingUiController?.enableToShareRecording() ?: false
        Logger2.debug(TAG, "enableShareRecord is $enableShareRecord")
        if (enableShareRecord) {
            view.showRecordingDialog()
        } else {
            view.toggleRecording()
        }
    }

    fun switchRecordingStatus() {
        // Requests the opposite of the current state; the view is refreshed when the delegate
        // later reports STATUS_OK.
        recordingUiController?.setRecordingStatus(!isRecording)
        MeetingEventTracker.trackRecording(isRecording)
        LogInsightActions.logMeetingLock(isRecording)
    }

    companion object {
        private const val TAG = "MeetingRecordPresenter"
    }
}
