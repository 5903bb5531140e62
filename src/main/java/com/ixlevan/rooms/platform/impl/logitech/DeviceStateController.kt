/*
 * Holds a collaboration state lock while a meeting runs. notifyInMeeting takes a call-started lock
 * unless a call is already active, and notifyMeetingIdle releases it. The mute and sharing
 * notifications do nothing.
 */
package com.ixlevan.rooms.platform.impl.logitech

import com.ixlevan.rooms.platform.api.IDeviceStateController
import logitech.app.CollaborationStateManager

class DeviceStateController : IDeviceStateController {

    private var stateManager: CollaborationStateManager? = null
    private var collaborationLock: CollaborationStateManager.CollaborationLock? = null

    fun setStateManager(stateManager: CollaborationStateManager) {
        this.stateManager = stateManager
    }

    override fun notifyAudioMuted(muted: Boolean) {

    }

    override fun notifyVideoMuted(muted: Boolean) {

    }

    /**
     * Releases the last lock taken but keeps the reference.
     */
    override fun notifyMeetingIdle() {
        collaborationLock?.release()
    }

    override fun notifyInMeeting() {
        // A null state manager also passes this check, but newStateLock then yields null and
        // nothing is acquired.
        if (stateManager?.isInCall != true) {
            collaborationLock = stateManager?.newStateLock(
                "logitech.app.action.COLLAB_STATE_CALL_STARTED",
                2
            )
            collaborationLock?.acquire()
        }
    }

    override fun notifyInMeetingSharing() {

    }

    companion object

}
