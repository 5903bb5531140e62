/*
 * Decides which DisplayMode one physical display should show and pushes each change to a
 * ModeCallback. It listens for screen-sharing start and stop, display events and layout status
 * updates. Each of these recomputes the mode through getCurrentUiMode and reports it together with
 * the current layout mode. Layout view updates instead report whether view mode is entered, with
 * the slot id mapped to this display. Listeners are registered in init and removed by release,
 * which also drops the callback.
 */
package com.ixlevan.rooms.host.meetings.layout

import com.selvedex.core.rcv.EMeetingLayoutType
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController
import com.selvedex.core.rcv.IMeetingLayoutConfigViewModel
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.InMeetingService
import com.ixlevan.rooms.host.call.MultiDisplayService

class MultiDisplayModeController(displayId: Int, listener: ModeCallback?) {
    private val displayId: Int
    private var listener: ModeCallback?
    private val inMeetingService: InMeetingService
    private val multiDisplayService: MultiDisplayService
    private val layoutConfigDelegate: LayoutConfigDelegate
    private val uiReadyChecker: AliveCheckable
    private val meetingLayoutConfigUiController: IMeetingLayoutConfigUiController
    private val screenSharingListener: ScreenSharingListener
    private val slotListener: SlotListener

    /**
     * Acts only on layout status and layout view updates. Thumbnail errors, layout selection
     * errors, show-all errors and show-all changes are ignored.
     */
    private inner class LayoutConfigDelegate : IMeetingLayoutConfigDelegate() {
        override fun onChangeThumbnailError(controller: IMeetingLayoutConfigUiController?, error: IMeetingError?) {}

        override fun onLayoutStatusUpdate(controller: IMeetingLayoutConfigUiController?, viewReady: Boolean) {
            notifyModeChanged()
        }

        override fun onLayoutViewUpdate(layoutReady: Boolean, controller: IMeetingLayoutConfigUiController?) {
            notifyEnterViewMode(layoutReady)
        }

        override fun onSelectMeetingLayoutError(controller: IMeetingLayoutConfigUiController?, error: IMeetingError?) {}

        override fun onSelectShowAllParticipantsError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {
        }

        override fun onShowAllParticipantsChanged(showAll: Boolean, controller: IMeetingLayoutConfigUiController?) {}
    }

    private inner class ScreenSharingListener : InMeetingService.ScreenSharingListener {
        override fun onScreenSharingStarted(viewModel: IScreenSharingViewModel) {
            notifyModeChanged()
        }

        override fun onScreenSharingStopped() {
            notifyModeChanged()
        }
    }

    private inner class SlotListener : MultiDisplayService.DisplayEventListener {
        override fun onDisplayEvent(type: MultiDisplayService.DisplayChange, displayId: Int) {
            notifyModeChanged()
        }
    }

    /**
     * onModeChanged can receive a null layout mode when the layout view model has no current mode.
     */
    interface ModeCallback {
        fun onModeChanged(displayMode: DisplayMode, layoutMode: IMeetingLayoutMode?)
        fun onEnterViewMode(enterViewMode: Boolean, slotId: String)
    }

    /**
     * The listener is stored first because, when multi-display is already active,
     * onEnterViewMode(true) fires before the constructor returns.
     */
    init {
        this.displayId = displayId
        this.listener = listener
        inMeetingService = HostServices.inMeetingService
        multiDisplayService = HostServices.multiDisplayService
        layoutConfigDelegate = LayoutConfigDelegate()
        uiReadyChecker = WeakDelegateHolder.fixedDelegate(true)
        meetingLayoutConfigUiController = RoomsUiControllers.createMeetingLayoutConfigUiController(
            layoutConfigDelegate,
            uiReadyChecker
        )
        screenSharingListener = ScreenSharingListener()
        slotListener = SlotListener()
        inMeetingService.addScreenSharingListener(screenSharingListener)
        multiDisplayService.addDisplayListener(slotListener)
        if (multiDisplayService.isMultiDisplayActive) {
            notifyEnterViewMode(true)
        }
    }

    /**
     * Checks in priority order. An active communication-service share wins, then an incoming
     * meeting gives PREVIEW, and only then does the layout type decide. A missing or unknown type
     * is logged and falls back to the active-speaker rule.
     */
    fun getCurrentUiMode(): DisplayMode {
        if (HostServices.communicationService.isSharing()) {
            return DisplayMode.SHARING_CONTENT
        }
        if (HostServices.meetingService.meetingState == MeetingState.IncomingState) {
            return DisplayMode.PREVIEW
        }
        val layoutViewModel: IMeetingLayoutConfigViewModel = meetingLayoutConfigUiController.getViewModel()
        val currentMode: IMeetingLayoutMode? = layoutViewModel.currentMode
        val isSingleMonitor: Boolean = meetingLayoutConfigUiController.getViewModel().isSingleMonitor
        Logger2.info(
            TAG,
            "(MultiDisplayModeController.kt:51) getCurrentUiMode " +
                "currentLayoutMode: " + currentMode?.type + ", displayId: " + displayId
        )
        when (currentMode?.type) {
            EMeetingLayoutType.ACTIVE_SPEAKER_VIEW -> return activeSpeakerMode()
            EMeetingLayoutType.GALLERY_VIEW -> return galleryMode(isSingleMonitor)
            EMeetingLayoutType.CONTENT_ONLY_VIEW -> return sharingContentMode()
            else -> {}
        }
        val errorTip = "Unsupported layout type: $this"
        Logger2.error(TAG, "(MultiDisplayModeController.kt:57) getCurrentUiMode $errorTip")
        return activeSpeakerMode()
    }

    /**
     * Screen sharing turns active speaker into SHARING_CONTENT only on the primary display. Every
     * other display stays ACTIVE_SPEAKER.
     */
    private fun activeSpeakerMode(): DisplayMode {
        val primaryDisplayId: Int = multiDisplayService.getPrimaryDisplayId()
        return if (this.isScreenSharing() && primaryDisplayId == displayId) DisplayMode.SHARING_CONTENT
        else DisplayMode.ACTIVE_SPEAKER
    }

    /**
     * With one monitor, sharing replaces the gallery. With several, the primary display shows
     * active speaker or shared content and the rest show the gallery. For example, with primary id
     * 0 and nothing shared, display 0 gets ACTIVE_SPEAKER and display 1 gets GALLERY.
     */
    private fun galleryMode(singleMonitor: Boolean): DisplayMode {
        if (singleMonitor) {
            return if (this.isScreenSharing()) DisplayMode.SHARING_CONTENT
            else DisplayMode.GALLERY
        }

        val primaryDisplayId: Int = multiDisplayService.getPrimaryDisplayId()
        return if (primaryDisplayId == displayId) {
            if (this.isScreenSharing()) DisplayMode.SHARING_CONTENT
            else DisplayMode.ACTIVE_SPEAKER
        } else DisplayMode.GALLERY
    }

    private fun sharingContentMode(): DisplayMode {
        return DisplayMode.SHARING_CONTENT
    }

    /**
     * A null sharing view model counts as not sharing.
     */
    private fun isScreenSharing(): Boolean {
        val viewModel: IScreenSharingViewModel? =
            inMeetingService.screenShareViewModel
        return viewModel != null && viewModel.isScreenSharing
    }

    /**
     * Does nothing once release has cleared the listener, so later events are dropped.
     */
    private fun notifyModeChanged() {
        if (listener != null) {
            listener!!.onModeChanged(this.getCurrentUiMode(), meetingLayoutConfigUiController.getViewModel().currentMode)
        }
    }

    /**
     * A display with no slot id is logged and never reported, so the callback only ever receives a
     * non-null slot id.
     */
    private fun notifyEnterViewMode(enterViewMode: Boolean) {
        val slotId: String? = multiDisplayService.getSlotIdForDisplay(displayId)
        if (slotId != null) {
            if (listener != null) {
                listener!!.onEnterViewMode(enterViewMode, slotId)
            }
        } else {
            val errorTip = "Cannot found slot id by this display: $displayId"
            Logger2.error(TAG, "(MultiDisplayModeController.kt:113) notifyEnterViewMode $errorTip")
        }
    }

    /**
     * Unregisters both listeners added in init and clears the callback, so later events reach no
     * callback.
     */
    fun release() {
        inMeetingService.removeScreenSharingListener(screenSharingListener)
        multiDisplayService.removeDisplayListener(slotListener)
        listener = null
    }

    companion object {
        private const val TAG = "MultiDisplayModeController"
    }
}
