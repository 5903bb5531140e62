/*
 * Connects three sources to the ScreenSharingSurface. Screen sharing callbacks decide whether a
 * remote share is bound or the surface is cleared. Annotation callbacks pass scale changes and
 * show or hide the views. Updates from the sharing participant set the active participant.
 * speakerModelId tracks the sharer, and its participant controller is swapped only when the sharer
 * changes and an active meeting controller exists.
 */
package com.ixlevan.rooms.host.meetings.screensharing

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IAnnotationsDelegate
import com.selvedex.core.rcv.IAnnotationsUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.InMeetingService

/**
 * Drives a ScreenSharingSurface from in-meeting screen sharing state. start() registers listeners
 * and stop() undoes the speaker and screen sharing registrations, so the two calls are meant to be
 * paired.
 */
class SharingContentPresenter(private val view: ScreenSharingSurface) {
    companion object {
        private const val TAG = "SharingContentPresenter"
    }

    private var annotationsUiController: IAnnotationsUiController? = null
    private var participantUiController: IParticipantUiController? = null
    private var activeMeetingUiController: IActiveMeetingUiController? = null

    /**
     * The modelId of the current sharer, recorded even when no speaker controller was found for
     * it. It is null before any sharer is seen and after stop.
     */
    private var speakerModelId: Long? = null

    private val meetingManager: MeetingService = HostServices.meetingService
    private val screenSharingRegistry = HostServices.inMeetingService
    private val screenSharingCallback = ScreenSharingListener()
    private val annotationsDelegate = AnnotationsListener()
    /**
     * Wrapped once, so start and stop add and remove the same instance.
     */
    private val wrappedAnnotationsDelegate = DelegateProxyFactory.wrapAnnotationsDelegate(annotationsDelegate, view)
    private val participantListener = ParticipantListener()
    /**
     * The wrapped delegate is the object that gets registered. The same instance must be passed to
     * both addDelegate and removeDelegate.
     */
    private val participantDelegate = DelegateProxyFactory.wrapParticipantDelegate(participantListener, view)
    /**
     * This view model is read once, at construction. Listener callbacks pass their own view model
     * to renderScreenSharing but never replace this field, so onMeetingStateChanged always works
     * from the initial one.
     */
    private var screenSharingViewModel: IScreenSharingViewModel? = screenSharingRegistry.screenShareViewModel

    fun start() {
        // If annotations are unavailable, this stays null and all touch and annotation calls below
        // become no-ops.
        annotationsUiController = screenSharingRegistry.getAnnotations()?.also {
            it.addDelegate(wrappedAnnotationsDelegate)
        }

        // This only covers a share that is already running when start() is called. Later shares
        // arrive through the listener.
        screenSharingViewModel?.also {
            if (it.isScreenSharing) {
                renderScreenSharing(it)
            }
        }

        screenSharingRegistry.addScreenSharingListener(screenSharingCallback)

        // The meeting may already be ongoing before any state change is observed. Calling this
        // here picks up the speaker right away.
        onMeetingStateChanged()
    }

    fun onMeetingStateChanged() {
        val meetingState = meetingManager.meetingState
        // Only the ONGOING state is cast to MeetingState.Ongoing to read the meetingId. Any other
        // status must return before the cast.
        if (meetingState.status != MeetingStatus.ONGOING) {
            return
        }
        val state = meetingManager.meetingState as MeetingState.Ongoing
        // A new controller is created on every ONGOING notification and replaces the previous
        // reference.
        activeMeetingUiController =
            RoomsUiControllers.createActiveMeetingUiController(state.message.meetingId)
        // Uses the view model read at construction, so the speaker lookup here only goes ahead if
        // that model reports sharing.
        updateSpeaker(screenSharingViewModel)
    }

    private fun updateSpeaker(viewModel: IScreenSharingViewModel?) {

        val screenViewModel = viewModel ?: return
        if (!screenViewModel.isScreenSharing) {
            return
        }
        // Without an active meeting controller, this returns before speakerModelId is set. A later
        // call will therefore retry the lookup.
        val activeMeetingVM = activeMeetingUiController ?: return

        val screenSharingParticipant = screenViewModel.screenSharingParticipant
        val id = screenSharingParticipant.modelId
        // When the same participant is still sharing, the existing delegate registration is kept.
        if (speakerModelId != null && speakerModelId == id) {
            // speaker not changed.
            return
        }
        // The previous speaker is detached before the new one is attached, so updates come from
        // one speaker only.
        participantUiController?.removeDelegate(participantDelegate)

        // getSpeakerUiController may return null. The id is still recorded, so the same sharer is
        // not looked up again.
        participantUiController =
            activeMeetingVM.getSpeakerUiController(id)?.also {
                it.addDelegate(participantDelegate)
            }
        speakerModelId = id
    }

    private fun renderScreenSharing(viewModel: IScreenSharingViewModel?) {
        // A null view model, as sent by onScreenSharingStopped, gives a null share and spinning =
        // false, so the surface is cleared.
        val screenShare = viewModel?.screenShare
        val spinning = viewModel?.showSpinner() ?: false
        // Local or invalid shares are not drawn; the surface is cleared instead.
        if (screenShare != null && screenShare.isValid && !screenShare.isLocal) {
            Logger.d(
                TAG,
                "startRenderScreenSharing, spinner: $spinning"
            )
            view.bindScreenSharing(screenShare, spinning)
            // The annotation view model is null when annotations are unavailable, and it is passed
            // to the surface as it is.
            view.bindAnnotations(annotationsUiController?.viewModel)
        } else {
            Logger.d(TAG, "stopRenderScreenSharing")
            view.clearView()
        }
        // This runs after clearing as well. With a null view model, or one that is not sharing,
        // updateSpeaker returns without changes.
        updateSpeaker(viewModel)
    }

    fun removeAnnotationsByTags(tags: List<Long>) {
        // The tags are copied into an ArrayList, which is the type removeDataByTags takes.
        annotationsUiController?.removeDataByTags(ArrayList(tags))
    }

    fun onTouchBegan(x: Int, y: Int) {
        // Coordinates are forwarded unchanged; the calls do nothing when annotations are
        // unavailable.
        annotationsUiController?.touchBegan(x, y)
    }

    fun onTouchMove(x: Int, y: Int) {
        // Each move event sends a single point as one-element lists.
        annotationsUiController?.touchMove(arrayListOf(x), arrayListOf(y))
    }

    fun onTouchEnd() {
        annotationsUiController?.touchEnd()
    }

    fun stop() {
        // Resetting the id lets the next start() register a speaker delegate again.
        speakerModelId = null
        // With this dropped, updateSpeaker returns early until the next ONGOING check creates a
        // new controller.
        activeMeetingUiController = null

        // The delegate is removed from the old speaker controller before the reference is dropped,
        // so it is not left registered there.
        participantUiController?.removeDelegate(participantDelegate)
        participantUiController = null
        annotationsUiController?.removeDelegate(wrappedAnnotationsDelegate)
        annotationsUiController = null
        // The surface itself is not cleared here; whatever was bound last stays until the next
        // render.
        screenSharingRegistry.removeScreenSharingListener(screenSharingCallback)
    }

    private inner class ScreenSharingListener : InMeetingService.ScreenSharingListener {
        override fun onScreenSharingStarted(viewModel: IScreenSharingViewModel) {
            // Start and update take the same path, so the surface is bound again on every update.
            renderScreenSharing(viewModel)
        }

        override fun onScreenSharingUpdated(viewModel: IScreenSharingViewModel) {
            renderScreenSharing(viewModel)
        }

        override fun onScreenSharingStopped() {
            // Passing null clears the surface, and the speaker registration stays in place because
            // updateSpeaker returns on null.
            renderScreenSharing(null)
        }
    }

    private inner class AnnotationsListener : IAnnotationsDelegate() {
        override fun onInvalidate(sinceMillis: Long, scale: Float) {
            // The timestamp and scale are passed to the surface unchanged.
            view.setAnnotationScale(sinceMillis, scale)
        }

        override fun onReload() {
            // A reload shows the surface's views, and new data hides them below.
            view.showViews()
        }

        override fun onNewdata() {
            view.hideViews()
        }

        /**
         * Other changes are ignored.
         */
        override fun onChange() {
        }
    }

    private inner class ParticipantListener : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            // Only a participant who is currently sharing updates the network indicator.
            if (participant != null && participant.isScreenSharing) {
                view.setActiveParticipant(participant)
            }
        }
    }
}
