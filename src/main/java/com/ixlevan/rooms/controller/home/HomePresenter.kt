/*
 * Drives recovery on the controller's home screen. On construction it subscribes to the recover
 * service, video-call and phone-call-recover callbacks and dynamic resource updates, and asks the
 * view to reopen a cached meeting if one exists. Later meeting-status callbacks update the cached
 * status in ControllerRecoverHelper and trigger the same view recovery. A removed phone call can
 * be recovered, and theme changes refresh the view. unbind drops every subscription made in init.
 */
package com.ixlevan.rooms.controller.home

import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcv.IMultipleDisplaysUiController
import com.selvedex.core.rcv.XMeetingStatusInfo
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.brand.DynamicResourceService.DynamicResourceListener
import com.ixlevan.rooms.common.call.CallDetailListener
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.RecoverListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.recover.ControllerRecoverHelper

class HomePresenter(private val view: HomeView) :
    DynamicResourceListener, RecoverListener, CallListener, CallDetailListener {

    private val controller: IMultipleDisplaysUiController = RoomsUiControllers.createMultipleDisplaysUiController()
    private val callController = ControllerServiceLocator.callService

    init {
        ConnectionServiceLocator.recoverService.registerListener(this)
        callController.addVideoCallListener(this)
        callController.addPhoneCallRecoverListener(this)
        // The cached status is read right after the refresh request, and a null value means
        // nothing is recovered here.
        ControllerRecoverHelper.refreshMeetingStatus()
        ControllerRecoverHelper.meetingStatusInfo?.let {
            view.recoverMeeting(it.meetingId, it.password, it.joinUrl)
        }
        // refresh dynamic resource
        DynamicResourceService.addListener(this)
        DynamicResourceService.loadAndApplyResourcePackage(true)
    }

    override fun onMeetingStatusChanged(meetingStatus: XMeetingStatusInfo?) {
        Logger.info(TAG, "$meetingStatus")

        val meetingService = ControllerServiceLocator.meetingService

        // try to recover only when the meeting status is still idle
        if (meetingService.meetingState.status != MeetingStatus.IDLE) {
            Logger.warn(TAG, "Not IDLE state, will not recover " + meetingStatus?.getMeetingId())
            // Returning here leaves the status already cached in ControllerRecoverHelper
            // unchanged.
            return
        }

        // update meeting status
        ControllerRecoverHelper.meetingStatusInfo = meetingStatus
        // A null status that passes the IDLE check still clears the cached value but triggers no
        // view recovery.
        meetingStatus?.let {
            view.recoverMeeting(it.meetingId, it.password, it.joinUrl)
        }
    }

    override fun onCallRemoved(call: CallDetail?) {
        // rejoin call
        Logger.info(TAG, "Rejoin Phone call $call")
        // The view is told to recover only while the call service still reports a current call;
        // otherwise the removal is just logged.
        if (callController.hasCurrentCall()) {
            view.recoverPhoneCall(call)
        }
    }

    override fun onThemeUpdated(hasChange: Boolean) {
        // An update with no change leaves the view as it is.
        if (hasChange) {
            view.refreshView()
        }
    }

    override fun onConfigUpdated(hasChange: Boolean) {
        // do nothing
    }

    /**
     * Only asks the camera service to refresh its cameras; no meeting list is touched here.
     */
    fun reloadMeetingList() {
        ControllerServiceLocator.cameraService.refreshCameras()
    }

    fun leaveViewMode() {
        controller.leaveViewMode()
    }

    fun unbind() {
        callController.removeVideoCallListener(this)
        callController.removePhoneCallRecoverListener(this)
        ConnectionServiceLocator.recoverService.unregisterListener(this)
        DynamicResourceService.removeListener(this)
    }

    companion object {
        private const val TAG: String = "ControllerHomePresenter"
    }
}
