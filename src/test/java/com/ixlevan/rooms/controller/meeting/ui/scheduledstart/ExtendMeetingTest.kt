/*
 * Checks two scheduled-meeting flows on Robolectric's clock. In the first, a meeting about to end
 * counts down, is extended, and is then ended by skipping the extension. In the second, with auto
 * start on, an upcoming calendar meeting is started by itself once enough time passes.
 * SystemClock.sleep moves the fake clock, and idle runs the timer work then due.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import android.os.SystemClock
import com.selvedex.core.rcv.EExtendedMinutes
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import com.ixlevan.rooms.controller.setting.general.GeneralSettingPresenter
import com.ixlevan.rooms.controller.setting.general.GeneralSettingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.Reference

/**
 * Extending or ending (C24): a meeting about to end counts down, is extended past its end, then ended by the room.
 * Auto start (C5): a calendar meeting starts by itself at its time.
 */
@RunWith(RobolectricTestRunner::class)
class ExtendMeetingTest {

    @Test
    fun extendedOnceThenEnded() {
        joinMeeting("666777888")
        val calls = Calls()
        val scheduled = ScheduledMeetingPresenter(fakeView(ScheduledMeetingView::class.java, calls))
        val extend = ExtendMeetingPresenter(fakeView(ScheduledMeetingEndView::class.java, Calls()))
        // The core announces that the meeting ends in 60 seconds.
        CoreEvents.meetingEnding(60)
        idle()
        assertEquals(listOf(60), calls.named("showStopCountdown").map { it[0] })
        // The clock moves 6 seconds, and idling runs the countdown ticks due by then, so 54 is
        // shown.
        SystemClock.sleep(6_000)
        idle()
        assertEquals(54, calls.last("showStopCountdown")!![0])

        extend.extendMeeting(EExtendedMinutes.FIVE_MINUTES)
        // 120 seconds is past the 54 that were left. With the extension, the meeting neither stops
        // nor leaves ONGOING.
        SystemClock.sleep(120_000)
        idle()
        assertEquals(0, calls.named("onMeetingStopped").size)
        assertEquals(MeetingStatus.ONGOING, ControllerServiceLocator.meetingService.meetingState.status)

        // Skipping the extension ends the meeting. onMeetingStopped is called once and the status
        // becomes IDLE.
        extend.skipExtendMeeting()
        idle()
        assertEquals(1, calls.named("onMeetingStopped").size)
        assertEquals(MeetingStatus.IDLE, ControllerServiceLocator.meetingService.meetingState.status)
        Reference.reachabilityFence(scheduled) // the app's services hold presenters weakly: kept to the end
        Reference.reachabilityFence(extend)
    }

    @Test
    fun calendarMeetingStartsByItselfWithAutoStartOn() {
        ControllerServiceLocator.initServices()
        val calls = Calls()
        val scheduled = ScheduledMeetingPresenter(fakeView(ScheduledMeetingView::class.java, calls))
        // Auto start is switched on before the upcoming meeting is announced.
        GeneralSettingPresenter(fakeView(GeneralSettingView::class.java, Calls())).setAutoStart(true)
        CoreEvents.upcoming("123456789", "Standup", 1, false)
        // After 61 seconds on the fake clock, the view is asked to start the meeting with its id
        // exactly once.
        SystemClock.sleep(61_000)
        idle()
        assertEquals(listOf("123456789"), calls.named("startMeeting").map { it[0] })
        Reference.reachabilityFence(scheduled)
    }
}
