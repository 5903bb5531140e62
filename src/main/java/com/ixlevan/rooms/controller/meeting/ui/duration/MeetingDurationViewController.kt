/*
 * Binds a TextView to a DurationTimer. Meeting states arriving in onStateChanged go to the timer,
 * and the timer writes text back through setDuration. The controller registers itself as a
 * lifecycle observer, so on destroy it stops the ticker and reports the elapsed milliseconds to
 * MeetingEventTracker.
 */
package com.ixlevan.rooms.controller.meeting.ui.duration

import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget

class MeetingDurationViewController(
    private val durationView: TextView,
    lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle), DurationView, DefaultLifecycleObserver {

  private val timer = DurationTimer(this)

  init {
    lifecycle.addObserver(this)
  }

  override fun setDuration(text: String) {
    durationView.text = text
  }

  override fun onStateChanged(newState: MeetingState) {
    super.onStateChanged(newState)
    timer.updateState(newState)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    timer.stopTicker()
    MeetingEventTracker.trackMeetingDuration(timer.getElapsedMillis())
  }

}
