package com.ixlevan.rooms.host.meetings

import android.app.Activity
import android.os.Bundle

class SecondaryActiveMeetingActivity : ActiveMeetingActivity() {

  /**
   * Without a presentation display this finishes before the base onCreate runs.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    finishIfNoPresentationDisplay()
    super.onCreate(savedInstanceState)
  }

  /**
   * Returns null, unlike the base class, which returns this class.
   */
  override fun getSecondaryActivityClass(): Class<out Activity>? = null

  /**
   * Left empty, so the in-meeting voice command block set by the primary display stays as it is.
   */
  override fun setVoiceCommandActive(active: Boolean) {
    // The secondary display leaves the voice command state unchanged
  }
}
