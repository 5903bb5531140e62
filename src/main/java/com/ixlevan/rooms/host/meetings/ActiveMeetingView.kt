/*
 * Declares the calls the presenter makes on its screen: share dialog, exit, breakout transition
 * and title.
 */
package com.ixlevan.rooms.host.meetings

interface ActiveMeetingView {
  fun setShareDialogVisible(visible: Boolean)
  fun exitActivity()
  fun dismissAllDialogs()

  fun enterBreakoutTransition()
  fun exitBreakoutTransition()
  fun onShowBreakoutRoomTitle(shouldShow: Boolean, title: String? = null)
}
