/*
 * A singleton that, once startSync has registered it, forwards meeting status and room mute
 * actions to the platform's device state controller. IDLE and ONGOING become notifyMeetingIdle and
 * notifyInMeeting, and mute actions become notifyAudioMuted or notifyVideoMuted. It keeps no
 * state; each callback looks up the controller again and does nothing when the platform has none.
 */
package com.ixlevan.rooms.host.action

import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IMeetingError
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStateListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.call.HostCommunicationService
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.platform.impl.PlatformSelector

/**
 * Tells the device (its lights and buttons) whether the room is in a meeting and whether the
 * room's audio and video are muted, following meeting state changes and the controller's room
 * actions.
 */
class MeetingDeviceSync private constructor() : HostCommunicationService.CommunicationListener,
    MeetingStateListener {

    /**
     * Nothing in this class unregisters, so once started the instance keeps listening to both
     * services.
     */
    fun startSync() {
        HostServices.meetingService.addListener(this)
        HostServices.communicationService.addListener(this)
    }

    override fun onStateChanged(previous: MeetingState, current: MeetingState) {
        val device = PlatformSelector.getDeviceStateController() ?: return
        // Only IDLE and ONGOING reach the device. Other statuses leave the last signal in place.
        when (current.status) {
            MeetingStatus.IDLE -> device.notifyMeetingIdle()
            MeetingStatus.ONGOING -> device.notifyInMeeting()
            else -> {}
        }
    }

    /**
     * Meeting errors are ignored; the device only changes on the next status update.
     */
    override fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase) {}

    override fun onRoomActionUpdated(meetingId: String?, password: String?, meetingInviteLink: String?, action: ERoomsAction?) {
        val device = PlatformSelector.getDeviceStateController() ?: return
        // The video flag is the inverse of the action name: VIDEO_ON sends muted = false and
        // VIDEO_OFF sends muted = true. Other actions, and a null action, send nothing.
        when (action) {
            ERoomsAction.AUDIO_MUTE -> device.notifyAudioMuted(true)
            ERoomsAction.AUDIO_UNMUTE -> device.notifyAudioMuted(false)
            ERoomsAction.VIDEO_ON -> device.notifyVideoMuted(false)
            ERoomsAction.VIDEO_OFF -> device.notifyVideoMuted(true)
            else -> {}
        }
    }

    companion object {
        /**
         * Created on first access. lazy's default mode synchronizes that creation, so concurrent
         * callers get the same instance.
         */
        val instance: MeetingDeviceSync by lazy { MeetingDeviceSync() }
    }
}
