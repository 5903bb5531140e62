/*
 * Bridges a meeting layout configuration controller to a thumbnail view. It builds the controller
 * from a factory, passing in its own delegate and the view, then turns the controller's current
 * mode into show, reposition or hide calls on the view. renderLayout reads the current mode when
 * asked, while the delegate's onLayoutStatusUpdate acts on each status update it receives.
 */
package com.ixlevan.rooms.host.meetings.icon

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

internal class ThumbnailPresenter(private val view: ThumbnailUi) {

    /**
     * Declared before controller because the factory call below needs it, and Kotlin initializes
     * these properties in declaration order.
     */
    private val layoutDelegate = LayoutConfigDelegate()
    private val controller: IMeetingLayoutConfigUiController =
        RoomsUiControllers.createMeetingLayoutConfigUiController(layoutDelegate, view)

    fun renderLayout() {
        val viewModel = controller.viewModel
        val mode = viewModel?.currentMode
        // If the view model or mode is null, or the thumbnail is not visible, this leaves the view
        // untouched; only onLayoutStatusUpdate calls hideThumbnail.
        if (mode != null && mode.isThumbnailVisible) {
            view.updateThumbnailUI(mode.thumbnailPosition, mode.thumbnailSize)
        }
    }

    private inner class LayoutConfigDelegate : IMeetingLayoutConfigDelegate() {
        override fun onLayoutViewUpdate(
            value: Boolean,
            controller: IMeetingLayoutConfigUiController?
        ) {
        }

        override fun onLayoutStatusUpdate(
            controller: IMeetingLayoutConfigUiController?,
            updated: Boolean
        ) {
            Logger2.b(
                TAG,
                "onLayoutStatusUpdate " +
                        "${controller?.viewModel?.currentMode?.thumbnailPosition} " +
                        "${controller?.viewModel?.currentMode?.thumbnailSize}"
            )
            // Reads from the controller passed in, not the outer property; a null controller, view
            // model or mode counts as not visible and hides the thumbnail.
            if (controller?.viewModel?.currentMode?.isThumbnailVisible == true) {
                view.updateThumbnailUI(
                    controller.viewModel?.currentMode?.thumbnailPosition,
                    controller.viewModel?.currentMode?.thumbnailSize
                )
            } else {
                view.hideThumbnail()
            }
        }

        override fun onShowAllParticipantsChanged(
            showAll: Boolean,
            controller: IMeetingLayoutConfigUiController?
        ) {
        }

        override fun onSelectMeetingLayoutError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {
        }

        override fun onSelectShowAllParticipantsError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {
        }

        override fun onChangeThumbnailError(
            controller: IMeetingLayoutConfigUiController?,
            error: IMeetingError?
        ) {
        }

    }

    companion object {
        private const val TAG = "MeetingThumbnailUIPresenter"
    }

}
