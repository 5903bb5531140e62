/*
 * Joins a meeting with two displays reported, selects a layout through LayoutController, and reads
 * back the layout model passed to showLayout. It then loads and swaps the monitors through
 * DisplaysSwapPresenter, which reports the swap state as a string.
 */
package com.ixlevan.rooms.controller.meeting.ui.layout

import com.selvedex.core.rcv.EMeetingLayoutType
import com.selvedex.core.rcv.IMeetingLayoutConfigViewModel
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.controller.meeting.ui.Calls
import com.ixlevan.rooms.controller.meeting.ui.fakeView
import com.ixlevan.rooms.controller.meeting.ui.idle
import com.ixlevan.rooms.controller.meeting.ui.joinMeeting
import com.ixlevan.rooms.controller.setting.views.DisplaysSwapPresenter
import com.ixlevan.rooms.controller.setting.views.SwapStateView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.ref.Reference

/** Layout (C19): the room changes the meeting's layout, and with two displays reported it swaps them. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.ixlevan.rooms.controller.meeting.ui.layout.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class LayoutAndSwapTest {

    @Test
    fun theLayoutChangesAndTheDisplaysSwap() {
        joinMeeting("121212121")
        // Two displays mean the layout model is not single-monitor and there are two monitors to
        // swap.
        CoreEvents.devices("display Front, Side")
        val layout = Calls()
        val controller = LayoutController(fakeView(LayoutControlView::class.java, layout))
        controller.selectLayout(EMeetingLayoutType.ACTIVE_SPEAKER_VIEW)
        idle()
        // The model passed to showLayout after the selection carries the chosen mode.
        val model = layout.last("showLayout")!![0] as IMeetingLayoutConfigViewModel
        assertEquals(EMeetingLayoutType.ACTIVE_SPEAKER_VIEW, model.currentMode.type)
        assertEquals(false, model.isSingleMonitor)

        val swap = Calls()
        val presenter = DisplaysSwapPresenter(fakeView(SwapStateView::class.java, swap))
        // The monitors are loaded before the swap, and each of the two steps reports a state.
        presenter.loadMonitorsIndicator()
        presenter.swapMonitors()
        idle()
        // Two swap-state reports are expected, "1" and then "2".
        assertEquals(listOf("1", "2"), swap.named("onSwapStateChanged").map { it[0] })
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
    }
}
