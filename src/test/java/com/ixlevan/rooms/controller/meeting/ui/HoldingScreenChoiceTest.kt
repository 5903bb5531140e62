/*
 * Feeds MeetingStatePresenter one Idle-to-Holding transition per core error type and records which
 * HoldingScreen the view is asked to show. No core event or looper is involved, so every call
 * returns its result at once.
 */
package com.ixlevan.rooms.controller.meeting.ui

import com.selvedex.core.rcv.MeetingErrorType
import com.ixlevan.rooms.common.meeting3.HoldingMessage
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.holding.HoldingScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Holding in a meeting (C5): each holding reason the core reports shows its own holding screen;
 * reasons without a screen leave the current one.
 */
@RunWith(RobolectricTestRunner::class)
class HoldingScreenChoiceTest {

    @Test
    fun eachHoldingReasonShowsItsScreen() {
        ControllerServiceLocator.initServices()
        val shown = mutableListOf<HoldingScreen>()
        val presenter = MeetingStatePresenter(object : MeetingView {
            override fun showHoldingReason(reason: HoldingScreen) { shown.add(reason) }
            override fun onAction(action: MeetingAction) {}
            override fun close() {}
            override fun isAlive() = true
        })
        // There are six reasons but only five screens are expected below, because one reason shows
        // no screen.
        for (reason in listOf(
            MeetingErrorType.TAP_WAITING_HOST_CONFERENCE, MeetingErrorType.NEED_PASSWORD,
            MeetingErrorType.WAITING_ROOM, MeetingErrorType.MOVED_TO_WAITING_ROOM,
            MeetingErrorType.BREAKOUT_ROOMS_TRANSITION, MeetingErrorType.DENIED_FROM_WAITING_ROOM
        )) {
            // Every transition starts from Idle, so each is a fresh entry into holding rather than
            // a change from one holding reason to another.
            presenter.onStateChanged(MeetingState.Idle(), MeetingState.Holding(HoldingMessage("42", reason)))
        }
        presenter.release()
        // Both waiting-room reasons map to WAITING_ROOM, and DENIED_FROM_WAITING_ROOM adds
        // nothing, so the list is one shorter than the input.
        assertEquals(listOf(HoldingScreen.JOIN_AFTER_HOST, HoldingScreen.PASSWORD, HoldingScreen.WAITING_ROOM,
            HoldingScreen.WAITING_ROOM, HoldingScreen.BR_TRANSITION), shown)
    }
}
