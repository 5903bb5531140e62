/*
 * Keeps a meeting's elapsed-time text current. While the meeting is Ongoing, updateState sets the
 * start time and restarts a main-thread ticker. Each tick turns the elapsed time into whole
 * seconds and writes to the view only when that count changes. Other states stop the ticker, and
 * Joining or scheduling states also blank the text.
 */
package com.ixlevan.rooms.controller.meeting.ui.duration

import android.os.Looper
import android.os.SystemClock
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.MainThreadTimer
import com.selvedex.uikit.util.TimeUtil
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import java.util.concurrent.TimeUnit

class DurationTimer(private val view: DurationView) {

  private val ticker: MainThreadTimer = MainThreadTimer(Looper.getMainLooper()) { updateDisplay() }
  private var startTimeMillis: Long = SystemClock.elapsedRealtime()
  /**
   * -1 never equals a computed count, which is at least 0, so the first tick always draws.
   */
  private var lastSeconds: Long = -1
  private var meetingUiController: IActiveMeetingUiController? = null

  /**
   * Differences of zero or less clamp to 0, so start 10000 and now 9000 gives 0, not -1000.
   */
  fun getElapsedMillis(): Long {
    return (SystemClock.elapsedRealtime() - startTimeMillis)
      .takeIf { v -> v > 0 }
      ?: 0
  }

  fun updateState(newState: MeetingState) {
    if (newState is MeetingState.Ongoing) {
      // The start time resets only for a new meeting id, so repeated Ongoing updates for one
      // meeting keep counting.
      if (meetingUiController == null || meetingUiController?.meetingId != newState.message.meetingId) {
        startTimeMillis = newState.message.startTimeInMs ?: SystemClock.elapsedRealtime()
        meetingUiController = RoomsUiControllers.createActiveMeetingUiController(newState.message.meetingId)
      }
      val errorType = ControllerServiceLocator.meetingService
        .meetingState.getHoldingReason()

      // During a breakout-room transition, the start time is re-read from the message on every
      // update.
      if (errorType == MeetingErrorType.BREAKOUT_ROOMS_TRANSITION) {
        startTimeMillis = newState.message.startTimeInMs ?: SystemClock.elapsedRealtime()
      }
      scheduleTick()
    } else {
      stopTicker()
      when (newState) {
        is MeetingState.Joining, is MeetingState.SchedulingState -> {
          showEmptyDuration()
        }
        else -> {
        }
      }
    }
  }

  private fun showEmptyDuration() {
    view.setDuration("")
  }

  private fun updateDisplay() {
    val durationInSecond = TimeUnit.MILLISECONDS.toSeconds(getElapsedMillis())
    // Two ticks can land in the same second, for example 61700 and 61900 ms both give 61, and the
    // second tick is skipped.
    if (lastSeconds == durationInSecond) {
      return
    }
    lastSeconds = durationInSecond
    val s = TimeUtil.formatElapsedTime(durationInSecond)
    view.setDuration(s)
  }

  private fun scheduleTick() {
    // Stops any running ticker before starting it, so each Ongoing update restarts it.
    stopTicker()
    ticker.start(500)
  }

  fun stopTicker() {
    if (ticker.isRunning()) {
      ticker.stop()
    }
  }

}
