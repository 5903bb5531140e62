/*
 * Sits between the layout dialog and the meeting layout UI controller. It creates that controller
 * with itself as delegate, forwards user actions to it, and passes its callbacks on to the
 * LayoutControlView. Every layout or status update redraws the view from the controller's current
 * view model, and each error callback shows its dialog only when an error object is given. The
 * fragment enters and leaves view mode; this class only forwards those calls.
 */
package com.ixlevan.rooms.controller.meeting.ui.layout

import com.selvedex.core.rcv.EIconPosition
import com.selvedex.core.rcv.EIconSize
import com.selvedex.core.rcv.EMeetingLayoutType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingLayoutConfigDelegate
import com.selvedex.core.rcv.IMeetingLayoutConfigUiController
import com.selvedex.core.rcv.IMeetingLayoutConfigViewModel
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics

internal class LayoutController(private val view: LayoutControlView) : IMeetingLayoutConfigDelegate() {

    /**
     * Holds both this delegate and the view; the viewModel property below reads from it on every
     * access.
     */
    private val uiController: IMeetingLayoutConfigUiController =
        RoomsUiControllers.createMeetingLayoutConfigUiController(
            this, view
        )

    /**
     * Resolved on the first layout selection and then kept; a null result means sharing is logged
     * as false.
     */
    private val activeMeetingProvider: IActiveMeetingUiController? by lazy {
        RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(null)
    }

    private val viewModel: IMeetingLayoutConfigViewModel
        get() = uiController.viewModel

    /**
     * A null type does nothing. The sharing flag is true only when an active meeting exists and
     * its screen share view model reports sharing. Analytics and log insight are recorded before
     * the selection is sent, so they are logged even if the selection later fails.
     */
    fun selectLayout(type: EMeetingLayoutType?) {
        type?.let {
            val controller = getActiveMeetingUi()
            val sharing = controller?.screenSharingUiController
                ?.screenShareViewModel
                ?.isScreenSharing == true

            ControllerAnalytics.logLayoutControl(it, sharing)
            LogInsightActions.instance.logMeetingLayout(it)
            uiController.selectMeetingLayout(it)
        }
    }

    fun enterViewMode() = uiController.enterViewMode()
    fun leaveViewMode() = uiController.leaveViewMode()

    fun setThumbnailVisible(visible: Boolean) {
        uiController.setActiveSpeakerThumbnailVisible(visible)
    }

    fun setThumbnailPosition(position: EIconPosition) {
        uiController.setActiveSpeakerThumbnailPosition(position)
    }

    fun setThumbnailSize(size: EIconSize) {
        uiController.setActiveSpeakerThumbnailSize(size)
    }

    fun refreshView() {
        view.showLayout(viewModel)
    }

    private fun getActiveMeetingUi(): IActiveMeetingUiController? {
        return activeMeetingProvider
    }

    /**
     * Both update callbacks ignore their flags and always redraw.
     */
    override fun onLayoutViewUpdate(
        updated: Boolean,
        controller: IMeetingLayoutConfigUiController?
    ) {
        view.showLayout(viewModel)
    }

    override fun onLayoutStatusUpdate(
        controller: IMeetingLayoutConfigUiController?,
        changed: Boolean
    ) {
        view.showLayout(viewModel)
    }

    override fun onChangeThumbnailError(
        controller: IMeetingLayoutConfigUiController?,
        error: IMeetingError?
    ) {
        error?.let { view.showThumbnailError(it) }
    }

    override fun onSelectMeetingLayoutError(
        controller: IMeetingLayoutConfigUiController?,
        error: IMeetingError?
    ) {
        error?.let { view.showSelectLayoutError(it) }
    }

    /**
     * Show-all-participants events are not handled here.
     */
    override fun onShowAllParticipantsChanged(
        updated: Boolean,
        controller: IMeetingLayoutConfigUiController?
    ) {
        // not gonna use
    }

    override fun onSelectShowAllParticipantsError(
        controller: IMeetingLayoutConfigUiController?,
        error: IMeetingError?
    ) {
        // not gonna use
    }
}
