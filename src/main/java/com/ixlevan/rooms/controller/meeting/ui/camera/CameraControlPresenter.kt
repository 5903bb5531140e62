/*
 * Connects the camera service and the active meeting's local participant to a CameraControlView.
 * startListening registers for camera list changes and requests a refresh; onCameraListChanged
 * forwards each list to the view until stopListening unregisters. Once the meeting is at least
 * joined, updateControllerState attaches a meeting UI controller. The local participant's video
 * mute state and unmute permission are then copied into isMuted and isUnmuteAllowed, and the
 * participant delegate keeps them current. Those two flags decide which dialog the three click
 * handlers show. selectCamera asks the service to switch cameras and refreshes the list whatever
 * the outcome.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import com.selvedex.core.rcv.IActionCallback
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.camera.DefaultCameraListener
import com.ixlevan.rooms.platform.impl.device.toCameraCapability

class CameraControlPresenter(private val view: CameraControlView) : DefaultCameraListener {

    /**
     * Only the local participant (isMe) updates the flags; null participants and other
     * participants are ignored.
     */
    private val participantDelegate = object : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            Logger2.d(TAG, "(CameraControlPresenter.kt:23) onParticipantUpdate $participant")
            participant?.takeIf { it.isMe }?.let {
                isMuted = isVideoMuted(it)
                isUnmuteAllowed = it.isAllowUmuteVideo
                view.setPtzLocked(isUnmuteAllowed)
            }
        }
    }

    /**
     * Stays null until a joined state with a meeting ID arrives; while null, unmuteVideo changes
     * no mute status but still shows the PTZ dialog.
     */
    private var meetingUiController: IActiveMeetingUiController? = null
    /**
     * Both flags start false, so every action shows the warning until participant data has been
     * read.
     */
    private var isMuted = false
    private var isUnmuteAllowed = false

    fun startListening() {
        ControllerServiceLocator.cameraService.addListener(this)
        // The refresh is requested after registering, so the resulting list reaches this listener.
        ControllerServiceLocator.cameraService.refreshCameras()
    }

    override fun onCameraListChanged(cameraList: List<IHardwareInfo>) {
        Logger2.d(TAG, "(CameraControlPresenter.kt:38) onCameraListUpdate ${cameraList.size}")
        if (cameraList.isEmpty()) {
            view.onCameraListUpdated(mutableListOf())
        } else {
            view.onCameraListUpdated(cameraList)
        }
    }

    fun updateControllerState(state: MeetingState) {
        Logger2.d(TAG, "(CameraControlPresenter.kt:47) updateControllerState $state")
        // States earlier than joined, and joined states without a meeting ID, leave the controller
        // unchanged.
        if (state.isAtLeastJoined) {
            state.getMeetingId()?.let {
                attachMeetingController(it)
            }
        }
    }

    private fun attachMeetingController(meetingId: String) {
        meetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)?.also {
            // The cast requires the view to implement AliveCheckable; the wrapped delegate is
            // given the view as its AliveCheckable.
            it.localParticipantUiController?.addDelegate(
                DelegateProxyFactory.wrapParticipantDelegate(participantDelegate, view as AliveCheckable)
            )
        }
        // Reads the current participant immediately, so the flags do not wait for the next
        // delegate update.
        meetingUiController?.localParticipantUiController?.participant?.let {
            isMuted = isVideoMuted(it)
            isUnmuteAllowed = it.isAllowUmuteVideo
            view.setPtzLocked(isUnmuteAllowed)
        }
    }

    /**
     * Not allowed gives the warning; allowed and muted gives the restart dialog; allowed and
     * unmuted gives the PTZ dialog.
     */
    fun toggleCameraVideo() {
        if (isUnmuteAllowed) {
            if (isMuted) {
                view.showRestartDialog()
            } else {
                view.showPtzDialog()
            }
        } else {
            view.showWarning()
        }
    }

    /**
     * Same decision as toggleCameraVideo, except that the allowed and unmuted case opens the
     * camera popup instead of the PTZ dialog.
     */
    fun onUnmuteClick() {
        if (isUnmuteAllowed) {
            if (isMuted) {
                view.showRestartDialog()
            } else {
                view.showPopupWindow()
            }
        } else {
            view.showWarning()
        }
    }

    /**
     * Does not check isMuted; with permission it requests unmute and shows the PTZ dialog even
     * when video is already on.
     */
    fun unmuteVideo() {
        if (isUnmuteAllowed) {
            meetingUiController?.localParticipantUiController?.setVideoMuteStatus(false)
            view.showPtzDialog()
        } else {
            view.showWarning()
        }
    }

    fun stopListening() {
        ControllerServiceLocator.cameraService.removeListener(this)
    }

    fun selectCamera(info: IHardwareInfo) {
        ControllerServiceLocator.cameraService.selectCamera(info.id, false, object : IActionCallback() {
            override fun onSendResult(success: Boolean) {
                Logger2.i(TAG, "(CameraControlPresenter.kt:115) onSendResult ${info.toCameraCapability()} $success")
                if (!success) {
                    view.showErrorDialog()
                } else {
                    ControllerAnalytics.logShortcutSwitchCamera()
                }
                // Refreshing after both success and failure lets the view show the camera the
                // service actually reports as active.
                ControllerServiceLocator.cameraService.refreshCameras()
            }
        })
    }

    /**
     * Video counts as muted if either the local mute or the server mute is set.
     */
    private fun isVideoMuted(participant: IParticipant) =
        participant.videoLocalMute() || participant.videoServerMute()

    companion object {
        private const val TAG = "CameraControlPresenter"
    }
}
