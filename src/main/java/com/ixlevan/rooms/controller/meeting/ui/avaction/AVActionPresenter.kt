/*
 * Keeps the local participant's audio and video mute state in step with the toggle buttons. It
 * holds a hardware controller from creation, and gets an active-meeting controller once the
 * meeting state reports at least joined with a meeting id. A toggle request reads the local
 * participant and then either shows a blocked warning and redraws, or sends the opposite mute
 * status to the local participant controller. Participant updates and activated-device changes
 * push the new state back through the view callbacks. Cached mute and allow-unmute flags let
 * participant updates skip redraws when nothing relevant changed, and let device changes redraw
 * without reading the participant again.
 */
package com.ixlevan.rooms.controller.meeting.ui.avaction

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IHardwareDelegate
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IHardwareUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.controller.meeting.participant.role
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantScreenTracker

internal class AVActionPresenter(private val avView: AVActionViewCallbacks) {
    private var hardwareDelegate = HardwareDelegate()
    private var hardwareUiController: IHardwareUiController? =
        RoomsUiControllers.createHardwareUiController(hardwareDelegate, avView)

    private var activeMeetingController: IActiveMeetingUiController? = null

    /**
     * Reacts only to updates about the local participant: it resyncs the buttons and records the
     * participant's role for screen tracking.
     */
    private val participantDelegate = object : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            if (participant?.isMe == true) {
                participant?.syncParticipant()
                ParticipantScreenTracker.setMeetingRole(participant.role)
            }
        }
    }

    /**
     * Cache of the last drawn state. It is written by refreshAudio, refreshVideo and
     * initActiveMeeting, and read by syncParticipant and the device-change handlers.
     */
    private var audioMuted: Boolean = false
    private var audioAllowUnmute: Boolean = false
    private var videoMuted: Boolean = false
    private var videoAllowUnmute: Boolean = false

    /**
     * True only when the activated microphone has a non-empty model; a null controller, device or
     * model gives false.
     */
    private val hasMicrophone: Boolean
        get() = hardwareUiController?.getActivatedDevice(DeviceType.MICROPHONE)?.model?.isNotEmpty() == true

    private val hasCamera: Boolean
        get() = hardwareUiController?.getActivatedDevice(DeviceType.CAMERA)?.model?.isNotEmpty() == true

    /**
     * Null until initActiveMeeting has run, so toggles and refreshes before joining do nothing.
     */
    private val localParticipant: IParticipant?
        get() = activeMeetingController?.localParticipantUiController?.participant

    fun onMeetingState(state: MeetingState) {
        // Any state from joined onward triggers setup; a state without a meeting id is skipped.
        if (state.isAtLeastJoined) {
            val meetingId = state.getMeetingId()
            if (meetingId != null) initActiveMeeting(meetingId)
        }
    }

    fun toggleAudio() {
        localParticipant?.let {
            // When blocked, no mute request is sent. The warning is shown and refreshAudio redraws
            // the button from the unchanged state, which also ends the controller's busy state.
            if (it.isAudioBlocked) {
                avView.clear()
                refreshAudio()
            } else {
                // Sends the inverse of the current mute state; for example, muted true sends false
                // to unmute. The view updates when the participant update comes back.
                setAudioMute(!it.hasAudioMute)
            }
        }
    }

    fun refreshAudio() {
        localParticipant?.let {
            // The cache is updated before drawing, so syncParticipant compares against what is
            // shown.
            audioMuted = it.hasAudioMute
            audioAllowUnmute = it.isAllowUmuteAudio
            avView.updateAudioAction(audioMuted, audioAllowUnmute, hasMicrophone)
        }
    }

    fun toggleVideo() {
        localParticipant?.let {
            if (it.isVideoBlocked) {
                avView.showVideoWarning()
                refreshVideo()
            } else {
                setVideoMute(!it.hasVideoMute)
            }
        }
    }

    fun refreshVideo() {
        localParticipant?.let {
            videoMuted = it.hasVideoMute
            videoAllowUnmute = it.isAllowUmuteVideo
            avView.updateVideoAction(videoMuted, videoAllowUnmute, hasCamera)
        }
    }

    private fun setAudioMute(mute: Boolean) {
        activeMeetingController?.localParticipantUiController?.setAudioMuteStatus(mute)
        LogInsightActions.instance.logAudioToggle(mute)
    }

    private fun setVideoMute(mute: Boolean) {
        activeMeetingController?.localParticipantUiController?.setVideoMuteStatus(mute)
        LogInsightActions.instance.logVideoToggle(mute)
    }

    private fun initActiveMeeting(meetingId: String) {
        // Replaces any earlier controller with the one for this meeting id, and subscribes the
        // participant delegate, wrapped with the view, to local participant updates.
        activeMeetingController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
        activeMeetingController?.localParticipantUiController?.addDelegate(
            DelegateProxyFactory.wrapParticipantDelegate(participantDelegate, avView)
        )
        val participant = activeMeetingController?.localParticipantUiController?.participant
        Logger2.d(TAG, "(AVActionPresenter.kt:108) initActiveMeeting enter ${hardwareUiController?.getActivatedDevice(DeviceType.MICROPHONE)} $hasMicrophone")
        // With no participant yet, the cache and buttons stay as they were until a participant
        // update arrives.
        if (participant != null) {
            audioMuted = participant.hasAudioMute
            audioAllowUnmute = participant.isAllowUmuteAudio
            videoMuted = participant.hasVideoMute
            videoAllowUnmute = participant.isAllowUmuteVideo
            avView.updateAudioAction(audioMuted, participant.isAllowUmuteAudio, hasMicrophone)
            avView.updateVideoAction(videoMuted, participant.isAllowUmuteVideo, hasCamera)
        }
    }

    // Refreshes an action only when the cached mute state no longer matches the participant.
    private fun IParticipant.syncParticipant() {
        // Example: the cache holds audioMuted false and allow-unmute true, and the participant is
        // now muted with allow-unmute still true. Only the first comparison differs, so only
        // refreshAudio runs.
        if (audioMuted != hasAudioMute || audioAllowUnmute != isAllowUmuteAudio) {
            refreshAudio()
        }

        if (videoMuted != hasVideoMute || videoAllowUnmute != isAllowUmuteVideo) {
            refreshVideo()
        }
    }

    private inner class HardwareDelegate : IHardwareDelegate() {
        override fun onAvailableDevicesUpdated(
            deviceType: DeviceType?,
            hardwareInfoList: ArrayList<IHardwareInfo>
        ) {
        }

        override fun onUpdateMuteStatus(result: IMeetingError?) {
        }

        /**
         * Only camera and microphone changes are handled; other device types and the remaining
         * callbacks are ignored.
         */
        override fun onActivatedDeviceChanged(type: DeviceType, hardwareInfo: IHardwareInfo?) {
            if (type == DeviceType.CAMERA) {
                onCurrentVideoChange(hardwareInfo)
            } else if (type == DeviceType.MICROPHONE) {
                onCurrentMicChange(hardwareInfo)
            }
        }

        private fun onCurrentMicChange(current: IHardwareInfo?) {
            Logger2.d(TAG, "(AVActionPresenter.kt:154) onCurrentMicChange enter mic:$current")
            // Before a meeting is joined nothing is drawn. Afterwards the cached mute flags are
            // reused, and only the enabled state follows the new device.
            if (activeMeetingController != null) {
                avView.updateAudioAction(audioMuted, audioAllowUnmute, current?.model?.isNotEmpty() == true)
            }
        }

        private fun onCurrentVideoChange(current: IHardwareInfo?) {
            Logger2.d(TAG, "(AVActionPresenter.kt:162) onCurrentVideoChange enter camera:$current")
            if (activeMeetingController != null) {
                avView.updateVideoAction(videoMuted, videoAllowUnmute, current?.model?.isNotEmpty() == true)
            }
        }

        override fun onDeviceTestingDataUpdate(deviceType: DeviceType?, value: Float) {
        }

        override fun onSettingVolumeUpdate(deviceType: DeviceType?, value: Float) {
        }

        override fun onSelfVolumeUpdate(type: DeviceType, value: Float, enabled: Boolean) {
        }

        override fun onVolumeUpdate(deviceType: DeviceType?, value: Float, enabled: Boolean) {
        }

        override fun onUpdateVolumeResult(deviceType: DeviceType?, value: Boolean) {
        }

        override fun onRequestVolume(type: DeviceType) {
        }

        override fun onDevicePropertiesUpdate(
            deviceType: DeviceType?,
            propertyName: String?,
            hardwareInfo: IHardwareInfo?
        ) {
        }

        override fun onDeviceTestingStatusUpdate(type: DeviceType, succeed: Boolean, finished: Boolean) {
        }
    }

    companion object {
        private const val TAG = "AVActionPresenter"
    }
}
