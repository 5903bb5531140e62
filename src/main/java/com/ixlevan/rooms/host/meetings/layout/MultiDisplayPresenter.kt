/*
 * Connects a multi-display mode controller to a layout view and holds back display mode changes
 * until the meeting is ongoing. start builds the controller with a callback wrapped in a validity
 * check against the view, and renders the controller's current mode right away. If the meeting is
 * not ONGOING at that moment, mode changes are blocked and a meeting state listener is registered;
 * that listener re-renders the current mode and clears the block once the status becomes ONGOING.
 * Sharing updates are never blocked. stop must only be called after start, because it touches the
 * lateinit controller.
 */
package com.ixlevan.rooms.host.meetings.layout

import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices

/**
 * Multi display logic, such as initialize proper display controller and receiving internal events from caller site
 */
class MultiDisplayPresenter(private val view: LayoutView) {

    /**
     * Read once at construction; start reads its current status and the same instance is used to
     * add and remove the state listener.
     */
    private val meetingStateManager: MeetingService = HostServices.meetingService

    private val meetingStateListener = MultiDisplayStateListener()
    private val uiModeListener = UiModeListener()

    /**
     * Assigned in start; calling stop, or receiving a state callback, before start would throw
     * because it is still uninitialized.
     */
    private lateinit var multiDisplayModeController: MultiDisplayModeController
    /**
     * True while the meeting was not ONGOING at start; only the state listener sets it back to
     * false.
     */
    private var blocked = false

    /**
     * Create display ui mode controller and render ui depending on passed type
     */
    fun start(displayId: Int) {
        // The callback passed in is the view-bound wrapper, so controller events reach
        // UiModeListener only while the holder reports the view as valid. The initial mode is
        // shown even when blocking is about to be turned on.
        multiDisplayModeController = MultiDisplayModeController(displayId, uiModeListener.withView(view)).also {
            view.showDisplayMode(it.getCurrentUiMode())
        }

        // Example: a status other than ONGOING sets the block, and later onModeChanged calls are
        // only logged until the listener sees ONGOING.
        if (meetingStateManager.meetingState.status != MeetingStatus.ONGOING) {
            blocked = true
            meetingStateManager.addListener(meetingStateListener)
        }
    }

    /**
     * Finish work with UI
     */
    fun stop() {
        multiDisplayModeController.release()
        // Called even when start never added the listener.
        meetingStateManager.removeListener(meetingStateListener)
    }

    /**
     * UI mode listener, should pass events to caller site
     */
    private inner class UiModeListener : MultiDisplayModeController.ModeCallback {

        /**
         * While blocked, both the display mode and the layout mode are dropped rather than queued;
         * the listener later restores only the controller's current display mode.
         */
        override fun onModeChanged(uiMode: DisplayMode, layoutMode: IMeetingLayoutMode?) {
            if (!blocked) {
                view.showDisplayMode(uiMode)
                layoutMode?.let { view.showLayoutMode(it) }
            } else
                Logger.d(TAG, "Ui mode change blocked, want: $uiMode")
        }

        /**
         * Passes straight through, so sharing state updates even while mode changes are blocked.
         */
        override fun onEnterViewMode(isSharing: Boolean, slotId: String) {
            view.updateSharing(isSharing, slotId)
        }

        /**
         * Wraps this listener so that events are dropped when [uiView] is no longer valid
         */
        fun withView(uiView: AliveCheckable): MultiDisplayModeController.ModeCallback =
            WeakUiModeListener(this, uiView)
    }

    /**
     * Forwards each callback to the delegate only when the holder reports it valid and its target
     * is non-null; otherwise the event is dropped silently.
     */
    private class WeakUiModeListener(
        delegate: MultiDisplayModeController.ModeCallback,
        uiView: AliveCheckable
    ) : MultiDisplayModeController.ModeCallback {

        private val viewBoundDelegate =
            WeakDelegateHolder<MultiDisplayModeController.ModeCallback>(delegate, uiView)

        override fun onModeChanged(uiMode: DisplayMode, layoutMode: IMeetingLayoutMode?) {
            if (!viewBoundDelegate.isValid()) {
                return
            }
            viewBoundDelegate.target?.onModeChanged(uiMode, layoutMode)
        }

        override fun onEnterViewMode(isSharing: Boolean, slotId: String) {
            if (!viewBoundDelegate.isValid()) {
                return
            }
            viewBoundDelegate.target?.onEnterViewMode(isSharing, slotId)
        }
    }

    /**
     * Listen meeting state change to restore `UI`
     */
    private inner class MultiDisplayStateListener : MeetingErrorListener {

        /**
         * The listener stays registered until stop, so each later change to ONGOING re-renders the
         * current mode. oldState is not used.
         */
        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            if (newState.status == MeetingStatus.ONGOING) {
                view.showDisplayMode(multiDisplayModeController.getCurrentUiMode())
                blocked = false
            }
        }
    }

    private companion object {
        private const val TAG = "MultiDisplayPresenter"
    }
}
