/*
 * Lists the holding screens, each pairing the fragment class to show with a resource id. The
 * titleResId field holds a color resource in every entry, and the breakout transition uses its own
 * color.
 */
package com.ixlevan.rooms.controller.meeting.holding

import androidx.fragment.app.Fragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.breakout.BreakoutHoldingFragment

enum class HoldingScreen(val fragmentClass: Class<out Fragment>, val titleResId: Int) {
  JOIN_AFTER_HOST(WaitingForHostFragment::class.java, R.color.holding_background),
  PASSWORD(MeetingPasswordFragment::class.java, R.color.holding_background),
  WAITING_ROOM(WaitingForAllowJoinFragment::class.java, R.color.holding_background),
  BR_TRANSITION(BreakoutHoldingFragment::class.java, R.color.breakout_transition_background)
}
