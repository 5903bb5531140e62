package com.ixlevan.rooms.controller.phone.incoming

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.end.MeetingEndViewController
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingLauncherViewController

/**
 * Ties the call-type listener to the given lifecycle: added in onCreate, removed in onDestroy.
 */
class IncomingCallController(
    private val meetingEndViewController: MeetingEndViewController,
    private val meetingLauncherViewController: MeetingLauncherViewController,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver, CallListener {

    /**
     * Observing in init means onCreate, and so listener registration, follows the lifecycle
     * without the caller doing it.
     */
    init {
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        ControllerServiceLocator.callService.addVideoCallListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ControllerServiceLocator.callService.removeVideoCallListener(this)
        super.onDestroy(owner)
    }

    /**
     * An incoming phone call stops the meeting and finishes the launcher activity; other call
     * types are ignored.
     */
    override fun onCallTypeChanged(callType: CallType) {
        if (callType == CallType.PHONE_CALL) {
            meetingEndViewController.stopMeeting()
            meetingLauncherViewController.finishActivity()
        }
    }
}
