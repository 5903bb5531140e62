/*
 * Drives the active-speaker screen for one display, based on the meeting service's state. While
 * the meeting is joining or held, it shows the local camera preview. Once the meeting is ongoing,
 * it binds to the meeting's UI controllers to follow the active speaker, the thumbnail and the
 * textual indicator. currentParticipant is shared by every path and decides whether participant
 * updates go to the main tile or to the thumbnail. start must run first and stop tears down, but
 * the state listener itself re-runs start and stop when holding reasons change.
 */
package com.ixlevan.rooms.host.meetings.activespeaker

import android.Manifest
import com.selvedex.core.rcv.EMeetingLayoutType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IActiveSpeakerDelegate
import com.selvedex.core.rcv.IActiveSpeakerUiController
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.getHoldingReason
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.meetings.gallery.LocalVideoParticipant
import com.ixlevan.rooms.host.meetings.isLastFrameCached

/**
 * Each instance serves one display, and monitorId decides whether it shows the current active
 * speaker or the last one.
 */
class ActiveSpeakerPresenter(private val view: ActiveSpeakerView) {
    /**
     * Stays 0 until start sets it, and is compared against the primary display id in
     * isPreferredDisplay.
     */
    private var monitorId: Int = 0
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    private var activeSpeakerUiController: IActiveSpeakerUiController? = null
    private var speakerUiController: IParticipantUiController? = null
    /**
     * The participant now in the main tile, or null. The delegates read it to route updates, and
     * updateActiveSpeaker reads it to detect a speaker change.
     */
    private var currentParticipant: IParticipant? = null
    private val meetingStateManager: MeetingService = HostServices.meetingService
    private val stateListener: MeetingStateListener = MeetingStateListener()
    private val activeSpeakerDelegate: ActiveSpeakerDelegate = ActiveSpeakerDelegate()
    private var localParticipant: LocalVideoParticipant? = HostServices.inMeetingService.meetingModel
    private val localParticipantDelegate: LocalParticipantDelegate = LocalParticipantDelegate()
    /**
     * The wrapped instances, not the raw delegates, are what get added and removed, so the same
     * wrapped object must be passed to both calls.
     */
    private val localParticipantDelegateWrapped = DelegateProxyFactory.wrapParticipantDelegate(
        localParticipantDelegate,
        view
    )
    private val remoteParticipantDelegate: RemoteParticipantDelegate = RemoteParticipantDelegate()
    private val remoteParticipantDelegateWrapped =
        DelegateProxyFactory.wrapParticipantDelegate(remoteParticipantDelegate, view)

    /**
     * Re-reads meetingModel because the state listener calls start again to re-enter preview after
     * a holding change.
     */
    fun start(monitorId: Int) {
        localParticipant = HostServices.inMeetingService.meetingModel

        this.monitorId = monitorId
        meetingStateManager.addListener(stateListener)
        val meetingState = meetingStateManager.meetingState
        // Joining or holding shows the local preview, ongoing binds the meeting controllers, and
        // any other status only updates the view's visibility.
        if (meetingState.status == MeetingStatus.JOINING || meetingState.status == MeetingStatus.HOLDING) {
            startLocalCameraPreview()
        } else if (meetingState.status == MeetingStatus.ONGOING) {
            // The cast relies on an ONGOING status always being a MeetingState.Ongoing instance.
            initActiveMeeting((meetingState as MeetingState.Ongoing).message.meetingId)
        }
        updateMeetingView(meetingState)
    }

    /**
     * Refreshes the main tile, thumbnail and indicator only when the active-speaker layout is
     * entered, and ignores every other layout type.
     */
    fun onLayoutModeChanged(layoutMode: IMeetingLayoutMode) {
        if (layoutMode.type == EMeetingLayoutType.ACTIVE_SPEAKER_VIEW) {
            initActiveSpeakerParticipant()
        }
    }

    /**
     * Prefers the meeting's local participant and falls back to the preview model before the
     * meeting is ongoing; it shows video only when neither a local nor a server mute is set.
     */
    fun showLocalVideoIfUnmuted() {
        val localParticipant =
            activeMeetingUiController?.localParticipantUiController?.participant
                ?: localParticipant
        if (localParticipant != null && !localParticipant.videoLocalMute() && !localParticipant.videoServerMute()) {
            view.showLocalVideo()
        }
    }

    /**
     * Without camera permission nothing is previewed and currentParticipant is left unchanged.
     */
    private fun startLocalCameraPreview() {
        if (!PermissionChecker.checkPermission(
                BaseApplication.getAppContext(),
                Manifest.permission.CAMERA
            )
        ) {
            Logger2.e(
                TAG,
                "Don't have camera permission, can't start video"
            )
            return
        }
        Logger2.i(TAG, "$localParticipant")
        localParticipant?.apply {
            addDelegate(localParticipantDelegateWrapped)
            startPreview()
            // Makes the local model the main tile, so LocalParticipantDelegate sends its updates
            // to showActiveSpeaker rather than showThumbnail.
            currentParticipant = this
            view.showActiveSpeaker(this)
        }
    }

    private fun initActiveMeeting(meetingId: String) {
        // Detaches from the preview model first, so the same wrapped delegate is not left on both
        // the preview and the meeting's local controller.
        localParticipant?.removeDelegate(localParticipantDelegateWrapped)
        activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        // On a null controller it returns with the preview delegate already removed and no
        // active-speaker controller created.
        if (activeMeetingUiController == null) {
            Logger2.e(
                TAG,
                "activeMeetingUiController is null, check the meeting state"
            )
            return
        }
        activeMeetingUiController?.localParticipantUiController?.addDelegate(
            localParticipantDelegateWrapped
        )
        activeSpeakerUiController = activeMeetingUiController?.createActiveSpeakerUiController()
        activeSpeakerUiController?.apply {
            setDelegate(DelegateProxyFactory.wrapActiveSpeakerDelegate(activeSpeakerDelegate, view))
            // If the view is not ready yet, onActiveSpeakerViewReady(true) performs this
            // initialization later.
            if (isActiveSpeakerViewReady) {
                initActiveSpeakerParticipant()
            }
        }
    }

    /**
     * The preferred display takes activeSpeaker and any other takes lastActiveSpeaker, so on two
     * screens the primary shows who is talking and the second shows the previous speaker.
     */
    private fun initActiveSpeakerParticipant() {
        activeSpeakerUiController?.apply {
            val activeSpeaker = if (isPreferredDisplay()) {
                activeSpeaker
            } else {
                lastActiveSpeaker
            }
            // A null speaker leaves the main tile as it is, but the thumbnail and indicator below
            // are still refreshed.
            activeSpeaker?.apply {
                updateActiveSpeaker(this)
            }

            Logger2.d(
                TAG,
                "${isPreferredDisplay()} ${activeSpeaker?.let { getUserNameFromParticipant(it) }} ${activeSpeaker?.isMe()} ${activeSpeaker?.hasVideo()}"
            )
            updateThumbnail(thumbnailParticipant)
            updateTextualIndicator(textualIndicatorParticipant)
        }
    }

    /**
     * Passing false keeps the state listener registered, so a later ONGOING state can rebind; the
     * MOVED_TO_WAITING_ROOM case uses this.
     */
    fun stop(removeStateListener: Boolean = true) {
        localParticipant?.removeDelegate(localParticipantDelegateWrapped)
        speakerUiController?.removeDelegate(remoteParticipantDelegateWrapped)
        activeMeetingUiController?.onDestroy()
        activeSpeakerUiController?.onDestroy()
        activeSpeakerUiController = null
        activeMeetingUiController = null

        if (removeStateListener) {
            meetingStateManager.removeListener(stateListener)
        }
    }

    /**
     * The remote delegate is detached only when the previous speaker was remote. A remote speaker
     * gets its controller by modelId with the delegate attached, while the local speaker reuses
     * the local controller, which already carries the local delegate from initActiveMeeting.
     */
    private fun updateActiveSpeaker(activeSpeaker: IParticipant?) {
        if (currentParticipant?.isMe() == false) {
            speakerUiController?.removeDelegate(remoteParticipantDelegateWrapped)
        }
        speakerUiController = if (activeSpeaker != null && !activeSpeaker.isMe()) {
            activeMeetingUiController?.getSpeakerUiController(activeSpeaker.modelId)?.apply {
                addDelegate(remoteParticipantDelegateWrapped)
            }
        } else {
            activeMeetingUiController?.localParticipantUiController
        }

        // Local to local never counts as a change; otherwise modelIds are compared, so null to
        // remote, remote to local, or remote A to remote B are all changes.
        val isParticipantChanged: Boolean = if (activeSpeaker?.isMe() == true) {
            currentParticipant?.isMe() != true
        } else {
            currentParticipant?.modelId != activeSpeaker?.modelId
        }
        if (isParticipantChanged) {
            // The tile is cleared only when the new speaker has no cached last frame, so a cached
            // frame stays on screen instead of flashing blank.
            if (activeSpeaker?.isLastFrameCached() != true) {
                view.resetActiveSpeaker()
            }
        }

        activeSpeaker?.apply {
            view.showActiveSpeaker(this)
        }
        // Set even when null, so the next call and the delegates see that no one is in the main
        // tile.
        currentParticipant = activeSpeaker
    }

    private fun updateThumbnail(thumbnailParticipant: IParticipant?) {
        Logger2.d(TAG, "${thumbnailParticipant?.let { getUserNameFromParticipant(it) }}")
        if (thumbnailParticipant != null) {
            view.showThumbnail(thumbnailParticipant)
        } else {
            view.hideThumbnail()
        }
    }

    private fun updateTextualIndicator(textualIndicatorParticipant: IParticipant?) {
        Logger2.d(
            TAG,
            "${textualIndicatorParticipant?.let { getUserNameFromParticipant(it) }}"
        )
        if (textualIndicatorParticipant != null) {
            view.showTextualIndicator(textualIndicatorParticipant)
        } else {
            view.hideTextualIndicator()
        }
    }

    /**
     * True only when this presenter's monitorId equals the primary display id, looked up on every
     * call.
     */
    private fun isPreferredDisplay(): Boolean {
        return monitorId == HostServices.multiDisplayService.getPrimaryDisplayId()
    }

    private fun updateMeetingView(meetingState: MeetingState) {
        // Only Holding states carry a reason; every other state ends in onViewHidden.
        val errorType = (meetingState as? MeetingState.Holding)?.message?.reason
        if (errorType != null) {
            when (errorType) {
                // These four holding reasons show the view, and any other reason hides it.
                MeetingErrorType.WAITING_ROOM,
                MeetingErrorType.NEED_PASSWORD,
                MeetingErrorType.DENIED_FROM_WAITING_ROOM,
                MeetingErrorType.TAP_WAITING_HOST_CONFERENCE -> {
                    view.onViewShown()
                    return
                }
                else -> {}
            }
        }
        view.onViewHidden()
    }

    companion object {
        const val TAG = "ActiveSpeakerPresenter"
    }

    private inner class MeetingStateListener : MeetingErrorListener {
        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            Logger2.i(
                TAG,
                "${oldState.status}," + newState.status
            )
            // Each ONGOING notification rebuilds the meeting controllers through
            // initActiveMeeting.
            if (newState.status == MeetingStatus.ONGOING) {
                initActiveMeeting((newState as MeetingState.Ongoing).message.meetingId)
            } else if (newState.status == MeetingStatus.HOLDING) {
                when (newState.getHoldingReason()) {
                    MeetingErrorType.TAP_WAITING_HOST_CONFERENCE,
                    MeetingErrorType.NEED_PASSWORD,
                    MeetingErrorType.WAITING_ROOM -> {
                        // Returns early because start already calls updateMeetingView.
                        start(monitorId)
                        return
                    }
                    MeetingErrorType.DENIED_FROM_WAITING_ROOM -> {
                        // A full stop removes the listener and start adds it again, so the
                        // listener stays registered exactly once.
                        stop()
                        start(monitorId)
                        return
                    }
                    MeetingErrorType.MOVED_TO_WAITING_ROOM -> {
                        // Controllers are torn down but the listener is kept, and control falls
                        // through to updateMeetingView, which hides the view for this reason.
                        stop(false)
                    }
                    else -> {}
                }
            }
            updateMeetingView(newState)
        }
    }

    private inner class ActiveSpeakerDelegate : IActiveSpeakerDelegate() {
        override fun onActiveSpeakerUpdate(monitorId: Int, activeSpeaker: IParticipant?) {
            val isPreferredDisplay = isPreferredDisplay()
            // Ignore updates meant for the other display
            if (monitorId == 0 && !isPreferredDisplay || monitorId == 1 && isPreferredDisplay) {
                Logger2.i(
                    TAG,
                    "monitorId: $monitorId, isPreferredDisplay:$isPreferredDisplay"
                )
                return
            }
            Logger2.d(
                TAG,
                "isPreferredDisplay: $isPreferredDisplay ${activeSpeaker?.let { getUserNameFromParticipant(it) }}"
            )
            updateActiveSpeaker(activeSpeaker)
        }

        override fun onThumbnailParticipantUpdate(participant: IParticipant?) {
            updateThumbnail(participant)
        }

        override fun onTextualIndicatorUpdate(participant: IParticipant?) {
            updateTextualIndicator(participant)
        }

        /**
         * A false value is ignored; only entering the view triggers initialization.
         */
        override fun onActiveSpeakerViewReady(enter: Boolean) {
            Logger2.i(
                TAG,
                "enter"
            )
            if (enter) {
                initActiveSpeakerParticipant()
            }
        }
    }

    /**
     * Local updates go to the main tile when the local user is current, and to the thumbnail
     * otherwise.
     */
    private inner class LocalParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            Logger2.d(
                TAG,
                "${participant?.let { getUserNameFromParticipant(it) }} ${participant?.hasVideo()}"
            )
            if (participant != null) {
                if (currentParticipant?.isMe() == true) {
                    view.showActiveSpeaker(participant)
                } else {
                    view.showThumbnail(participant)
                }
            }
        }
    }

    private inner class RemoteParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            Logger2.d(
                TAG,
                "${participant?.let { getUserNameFromParticipant(it) }} ${participant?.hasVideo()}"
            )
            // Compares id, not modelId, and drops updates for anyone but the current speaker; when
            // both ids are null the update passes and the null check below skips it.
            if (participant?.id != currentParticipant?.id) {
                Logger2.e(
                    TAG,
                    "${participant?.id} ${currentParticipant?.id}"
                )
                return
            }
            if (participant != null) {
                view.showActiveSpeaker(participant)
            }
        }
    }
}
