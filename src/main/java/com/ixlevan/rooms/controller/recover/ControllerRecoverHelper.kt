/*
 * Caches the meeting status that the recover service offers for recovery, so it can be read later
 * through meetingStatusInfo until cleared.
 */
package com.ixlevan.rooms.controller.recover

import com.selvedex.core.rcv.XMeetingStatusInfo
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator

object ControllerRecoverHelper {
    private val TAG = "ControllerRecoverHelper"
    var meetingStatusInfo: XMeetingStatusInfo ?= null

    fun clearMeetingStatusInfo(){
        meetingStatusInfo = null
    }

    fun refreshMeetingStatus() {
        // Replaces the cached value even with null; only a non-null status has its audio mute,
        // video mute and speaker volume logged.
        meetingStatusInfo = ConnectionServiceLocator.recoverService.getMeetingStatusToRecover()
        meetingStatusInfo?.let {
            val info = "audio: ${it.isAudioMute} " + "video: ${it.isVideoMute} " + "vol: ${it.speakerVolume}"
            Logger.i(TAG, info)
        }
    }
}
