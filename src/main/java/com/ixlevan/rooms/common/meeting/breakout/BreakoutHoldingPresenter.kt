/*
 * Drives the breakout holding screen: on creation it registers with the meeting service and the
 * dynamic resource service, then turns their callbacks into view calls. loadData picks the first
 * prompt from whether the service is returning to main. holdMeeting asks the resource service to
 * load and apply a package, and the later theme callback shows the holding prompt. A meeting error
 * shows the error and arms a delayed timeout that ends the screen and leaves the meeting; detach
 * must be called to unregister and drop that timeout.
 */
package com.ixlevan.rooms.common.meeting.breakout

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStateListener

class BreakoutHoldingPresenter(
    private val view: BreakoutHoldingView,
    private val meetingService: MeetingService
) : DynamicResourceService.DynamicResourceListener, MeetingStateListener {

    /**
     * Pending timeout runnable, kept so it can be removed again; null when nothing is scheduled.
     */
    private var timeoutTask: Runnable? = null

    /**
     * Registration happens in the constructor, so every instance needs a matching detach or both
     * services keep calling it.
     */
    init {
        meetingService.addListener(this)
        DynamicResourceService.addListener(this)
    }

    override fun onThemeUpdated(isUpdated: Boolean) {
        // A false update leaves the screen as it is.
        if (isUpdated) {
            view.showHoldingPrompt()
        }
    }

    override fun onConfigUpdated(isUpdated: Boolean) = Unit

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        // Only a move into Idle ends the screen; every other state change is ignored here.
        if (newState is MeetingState.Idle) {
            view.showMeetingEnded()
        }
    }

    override fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase) {
        view.showError(error, meetingService.isReturningToMain)
        // Each error restarts the countdown, so repeated errors push the leave back instead of
        // queuing several leaves.
        startTimeout()
    }

    private fun startTimeout() {
        // Removing any earlier runnable first keeps at most one timeout queued.
        cancelTimeout()
        timeoutTask = Runnable { onTimeout() }.also {
            MainThreadExecutor.getLazyInstance().postDelayed(it, 6000)
        }
    }

    fun onTimeout() {
        // Clears the reference, so a later detach finds nothing to remove.
        cancelTimeout()
        view.showMeetingEnded()
        meetingService.leaveMeetingWithAction()
    }

    private fun cancelTimeout() {
        timeoutTask?.let {
            MainThreadExecutor.getLazyInstance().removeCallbacks(it)
            timeoutTask = null
        }
    }

    fun loadData() {
        Logger2.debug(TAG, "${meetingService.isReturningToMain}")
        if (meetingService.isReturningToMain) {
            view.showHostPrompt()
        } else {
            view.showMessage(meetingService.newRoomName)
        }
    }

    fun holdMeeting() {
        DynamicResourceService.loadAndApplyResourcePackage(true)
    }

    /**
     * Called when the holding screen goes away: unregisters from both services and drops a
     * pending timeout, so neither can reach the closed screen or leave a later meeting.
     */
    fun detach() {
        cancelTimeout()
        meetingService.removeListener(this)
        DynamicResourceService.removeListener(this)
    }

    companion object {
        private const val TAG = "BreakoutHoldingPresenter"
    }
}
