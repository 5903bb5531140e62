/*
 * Presenter that picks and fills the share-instruction layout from meeting, screen-sharing,
 * presentation and pair-code state. Meeting controllers are created in loadMeeting, either at once
 * when the store already holds a meeting id or later from onStateChanged once the meeting is
 * ONGOING, and the store listener is then dropped. updateInstructionLayout is the single rendering
 * path: refreshFromState calls it directly, and screen-sharing updates call it again through the
 * delegate. When the pair code is not cached, an asynchronous query reports back through
 * PairCodeSettingCallback, which switches the view between the code and the plain instructions.
 */
package com.ixlevan.rooms.controller.home.share

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IPairCodeSettingCallback
import com.selvedex.core.rcv.IPresentationUiController
import com.selvedex.core.rcv.IScreenSharingDelegate
import com.selvedex.core.rcv.IScreenSharingUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.IStopScreenSharingCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.FeatureFlag
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener as MeetingStateErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class InstructionLayoutPresenter(
    private val layoutView: InstructionLayoutView,
    private val errorView: MeetingErrorListener
) : MeetingStateErrorListener {

    /**
     * Null until loadMeeting runs. Until then, updateInstructionLayout shows the instruction
     * layout without a title.
     */
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    private var screenSharingUiController: IScreenSharingUiController? = null
    private var presentationUiController: IPresentationUiController? = null

    private val meetingStateStore = ControllerServiceLocator.meetingService
    private val clientPairCodeUiController = RoomsUiControllers.createClientPairCodeUiController()
    private val screenSharingDelegate = ScreenSharingDelegateImpl()
    /**
     * Created lazily on first use, then reused for every stop request.
     */
    private val stopSharingCallback by lazy { StopSharingCallback() }
    private val pairCodeCallback by lazy { PairCodeSettingCallback() }

    private val proximityShareChecker = GapFeature(FeatureCode.PROXIMITY_SHARE)

    /**
     * Loads controllers now if a meeting id exists, or registers for state changes. The layout is
     * drawn either way, so the instructions appear even before controllers exist.
     */
    fun refreshFromState() {
        val meetingId = meetingStateStore.meetingState.getMeetingId()
        if (meetingId != null) {
            loadMeeting(meetingId)
        } else {
            meetingStateStore.addListener(this)
        }
        updateInstructionLayout()
    }

    fun updateInstructionLayout() {
        val hasPairCodeUi = clientPairCodeUiController.canShowPairCodeSetting()
        // Pair code UI appears only if the controller can show it, proximity share is compatible,
        // and the brand flag is on. All three must hold.
        val useProximityShare = proximityShareChecker.isCompatible() &&
                BrandConfigManager.getBoolean(FeatureFlag.USE_PROXIMITY_SHARE)

        val showPairCode = hasPairCodeUi && useProximityShare
        // The setting's enabled state is passed to the view even when the pair code is hidden, and
        // it decides below whether a code is fetched.
        val enabledPairCode = clientPairCodeUiController.pairCodeSetting


        // The presentation layout needs both an active presentation and a live screen share. With
        // either one alone, the sharing instruction layout is used.
        if (isPresenting() && isScreenSharing()) {
            layoutView.setLayout(InstructionLayoutViewController.InstructionType.PRESENTATION_SHARING, showPairCode, enabledPairCode)
            val screenShareViewModel = screenSharingUiController?.getScreenShareViewModel()
            // The view model is read again so the subtitle names the sharer only when sharing is
            // still reported.
            if (screenShareViewModel != null && screenShareViewModel.isScreenSharing) {
                layoutView.showSubtitle(getUserNameFromParticipant(screenShareViewModel.screenSharingParticipant))
            }
            return
        }

        layoutView.setLayout(
            InstructionLayoutViewController.InstructionType.SHARING_INSTRUCTION,
            showPairCode, enabledPairCode
        )

        val meetingId = activeMeetingUiController?.getMeetingId()
        if (meetingId != null) {
            layoutView.showTitle(meetingId)
        }

        // With the pair-code setting off, rendering ends after the title.
        if (!enabledPairCode) {
            return
        }
        val pairCode = clientPairCodeUiController.pairCode
        // A cached code is shown at once through showError. A null or blank code triggers a query
        // instead, and its result arrives in PairCodeSettingCallback.
        if (!pairCode.isNullOrBlank()) {
            layoutView.showError(pairCode)
        } else {
            val callback = CallbackWrapper.wrapPairCodeSettingCallback(pairCodeCallback, layoutView)
            clientPairCodeUiController.queryPairCodeSetting(callback)
        }
    }

    /**
     * Returns null and does nothing when no meeting has been loaded yet.
     */
    fun stopScreenSharing() = screenSharingUiController?.stopScreenSharing(
        CallbackWrapper.wrapStopScreenSharingCallback(stopSharingCallback, layoutView)
    )

    fun stopObserving() {
        meetingStateStore.removeListener(this)
    }

    /**
     * The title is shown for any state that carries a meeting id. Controllers are created only
     * once the status is ONGOING.
     */
    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        val meetingId = newState.getMeetingId()
        if (meetingId != null) {
            layoutView.showTitle(meetingId)
            if (newState.status == MeetingStatus.ONGOING) {
                loadMeeting(meetingId)
            }
        }
    }

    /**
     * Creates the controllers for this meeting id and attaches the screen-sharing delegate,
     * wrapped together with layoutView. It then stops listening, so later state changes cannot
     * create the controllers again.
     */
    private fun loadMeeting(meetingId: String) {
        activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        screenSharingUiController =
            activeMeetingUiController?.screenSharingUiController?.apply {
                setDelegate(DelegateProxyFactory.wrapScreenSharingDelegate(screenSharingDelegate, layoutView))
            }
        presentationUiController = RoomsUiControllers.createPresentationUiController(meetingId)
        meetingStateStore.removeListener(this)
    }

    private fun isPresenting() = presentationUiController?.isInPresentation() == true
    private fun isScreenSharing() = screenSharingUiController?.getScreenShareViewModel()?.isScreenSharing == true

    private inner class ScreenSharingDelegateImpl : IScreenSharingDelegate() {
        /**
         * Null models are ignored. Otherwise the layout is redrawn first, and the negated flag is
         * then sent, so a share that has ended sends true.
         */
        override fun onScreenSharingUpdate(model: IScreenSharingViewModel?) {
            if (model != null) {
                val started = model.isScreenSharing
                updateInstructionLayout()
                activeMeetingUiController?.sendShareScreenAction(!started)
            }
        }
    }

    private inner class StopSharingCallback : IStopScreenSharingCallback() {
        override fun onStopScreenSharing(serverId: String?, error: IMeetingError?) {
            Logger2.i(
                TAG,
                StringBuffer().append("(InstructionLayoutPresenter.kt:128)").append(" onStopScreenSharing enter ${error?.type()}")
                    .toString()
            )
            // A null error also differs from STATUS_OK, so it is reported to errorView as well.
            if (error?.type() != MeetingErrorType.STATUS_OK) {
                errorView.onErrorWithId(serverId, error)
            }
        }
    }

    private inner class PairCodeSettingCallback : IPairCodeSettingCallback() {
        /**
         * true shows the current pair code, and false falls back to the instruction layout.
         */
        override fun onPairCodeAction(show: Boolean) {
            if (show) {
                layoutView.showError(clientPairCodeUiController.pairCode)
            } else {
                layoutView.showInstructions()
            }
        }
    }

    companion object {

        private const val TAG = "InstructionLayoutPresenter"
    }
}
