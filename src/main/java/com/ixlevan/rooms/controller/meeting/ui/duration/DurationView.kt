/*
 * Receives the formatted duration text that DurationTimer computes.
 */
package com.ixlevan.rooms.controller.meeting.ui.duration

import com.selvedex.uikit.base.AliveCheckable

interface DurationView : AliveCheckable {
  fun setDuration(text: String)
}
