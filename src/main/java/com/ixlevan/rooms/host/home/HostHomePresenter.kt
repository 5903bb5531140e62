/*
 * Drives the host home screen by turning call, room-action, camera, recovery and screen-sharing
 * events into meeting joins and view transitions. register attaches every listener, rejoins a
 * meeting the recover service holds, clamps the gallery speaker limit to the device's default, and
 * records the phone-calling permission. Room actions and recovered meeting info both go through
 * joinMeeting. joinMeeting picks join options from whether the host is presenting and moves the
 * view into the active meeting after a successful join. Meeting status from meetingService gates
 * the preview, rejecting incoming calls and exiting.
 */
package com.ixlevan.rooms.host.home

import android.content.Context
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.CallState
import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.XMeetingStatusInfo
import com.selvedex.pal.rcv.RoomsSettingProvider
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.call.CallDetailListener
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.RecoverListener
import com.ixlevan.rooms.common.meeting.device.DevicePerformance
import com.ixlevan.rooms.common.meeting.join.JoinOptions
import com.ixlevan.rooms.common.runtime.ListenerRegistry
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.host.analytics.HostAnalytics
import com.ixlevan.rooms.host.call.HostCommunicationService.CommunicationListener
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.InMeetingService.ScreenSharingListener
import com.ixlevan.rooms.host.camera.HostCameraService.AutoFramingListener

class HostHomePresenter(
    view: HostHomeView,
    context: Context,
) : ListenerRegistry.Listener,
    RecoverListener, CallListener,
    CallDetailListener, AutoFramingListener,
    CommunicationListener {
    private val view: HostHomeView = view
    private val context: Context = context
    private val sharingStatusProvider = HostServices.callService
    private val meetingJoiner = HostServices.meetingService
    private val screenSharingManager = HostServices.inMeetingService
    private val callRegistry = HostServices.communicationService
    private val settingsRegistry = HostServices.getBleDeviceService()
    /**
     * Held in a field so unregister removes the same handler instance that register added.
     */
    private val screenSharingListener = ScreenSharingHandler()

    companion object {
        const val TAG = "HostHomePresenter"
    }

    fun register() {
        sharingStatusProvider.addVideoCallListener(this)
        HostServices.cameraService.addAutoFramingListener(this)
        sharingStatusProvider.addPhoneCallRecoverListener(this)
        screenSharingManager.addScreenSharingListener(screenSharingListener)
        callRegistry.addListener(this)
        settingsRegistry.addActionListener(this)
        // A pending meeting is rejoined before the recover listener is registered, so this startup
        // path does not depend on a later onMeetingStatusChanged.
        ConnectionServiceLocator.recoverService.getMeetingStatusToRecover()?.let {meetingStatusInfo ->
            joinMeeting(meetingStatusInfo.meetingId, meetingStatusInfo.password, meetingStatusInfo.joinUrl)
        }
        ConnectionServiceLocator.recoverService.registerListener(this)
        DynamicResourceService.loadAndApplyResourcePackage(true)
        val defaultMax = DevicePerformance.getColumnCount(context)
        val settings = RoomsSettingProvider(context)
        // Built before the clamp below, so the log shows the stored setting as it was. Example:
        // default 4 and setting 9 logs "settings-9" even though 4 is then saved.
        var summary = "Max participant: default-${defaultMax}, settings-${settings.galleryMaxSpeakersNum}"
        Logger2.info(TAG, "init ${summary}")

        // Caps the stored gallery size at the device value: with a default of 4, a stored 9
        // becomes 4, while a stored 3 stays 3.
        if (settings.galleryMaxSpeakersNum > defaultMax){
            settings.galleryMaxSpeakersNum = defaultMax
        }

        var available: Boolean = false
        // The permission state is recorded once at startup; onChanged records later changes.
        available = CommonProfileInformation.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING_WITH_TELEPHONY_BETA)
        HostAnalytics.trackPhonePermission(available)
    }

    fun unregister() {
        screenSharingManager.removeScreenSharingListener(screenSharingListener)
        callRegistry.removeListener(this)
        sharingStatusProvider.removePhoneCallRecoverListener(this)
        ConnectionServiceLocator.recoverService.unregisterListener(this)
        HostServices.cameraService.removeAutoFramingListener(this)
        sharingStatusProvider.removeVideoCallListener(this)
        settingsRegistry.removeActionListener(this)
    }

    private inner class ScreenSharingHandler: ScreenSharingListener {

        override fun onScreenSharingStarted(viewModel: IScreenSharingViewModel) {
            // Only a start while callRegistry reports presenting moves the view into the active
            // meeting.
            if (callRegistry.isPresenting()) {
                view.enterActiveMeeting()
            }
        }
    }

    override fun onRoomActionUpdated(id: String?, password: String?, code: String?, action: ERoomsAction?) {
        when(action){
            // CONNECT carries no password, so joinMeeting gets null for it, and code is passed as
            // the join URL.
            ERoomsAction.CONNECT -> joinMeeting(id, code = code)
            ERoomsAction.CONNECT_WITH_PASSWORD -> joinMeeting(id, password, code)
            ERoomsAction.PRESENTATION_STOP -> exitActiveMeeting()
            else -> {}
        }
    }

    /**
     * Recovered meeting info is rejoined through the same path used at startup; a null value does
     * nothing.
     */
    override fun onMeetingStatusChanged(meetingStatusInfo: XMeetingStatusInfo?) {
        Logger2.debug(TAG, "recoverMeeting ${"do no network recover"}")
        meetingStatusInfo?.let { meetingStatusInfo ->
            joinMeeting(meetingStatusInfo.meetingId, meetingStatusInfo.password, meetingStatusInfo.joinUrl)
        }
    }

    override fun onAutoFramingChanged2(newPreviewStatus: Boolean) {
        Logger2.debug(TAG, "onAutoFramingPreview ${"Enter ${newPreviewStatus}"}")
        // The preview is shown only while no meeting is in progress, and only when the new status
        // is true; false changes nothing.
        val status: MeetingStatus = meetingJoiner.meetingState.status
        if (status != MeetingStatus.IDLE){
            Logger2.debug(TAG, "onAutoFramingPreview ${"In meeting, no need preview"}")
            return
        }
        if (newPreviewStatus){
            view.showPreview()
        }
    }

    private fun joinMeeting(id: String?, password: String? = null, code: String?){
        Logger2.debug(TAG, "joinMeeting ${"Enter"}")
        val active = callRegistry.isPresenting()
        // While presenting, the join uses HostNoConnect; otherwise it uses HostJoin.
        val options = if (active) JoinOptions.HostNoConnect else JoinOptions.HostJoin
        val success = meetingJoiner.joinMeeting(id, options, password, joinUrl = code)
        // The view moves only for a non-presenting join that meetingService reports as successful;
        // a presenting join leaves the view as it is.
        if (!active && success) view.enterActiveMeeting()
    }

    private fun rejectIncomingCall() {
        val status: MeetingStatus = meetingJoiner.meetingState.status
        // Rejection is only issued while a meeting is INCOMING; in any other status a retry does
        // nothing.
        if (status == MeetingStatus.INCOMING) {
            meetingJoiner.rejectIncomingMeeting()
        }
    }
    private fun exitActiveMeeting() {
        val status: MeetingStatus = meetingJoiner.meetingState.status
        // Applies only when a meeting is in progress and screen sharing is off; in IDLE, or while
        // sharing, the view is left alone.
        if (status != MeetingStatus.IDLE) {
            if (!screenSharingManager.isScreenSharing) view.enterActiveMeeting()
        }
    }

    override fun onRetry() {
        Logger2.debug(TAG, "videoCallTimeoutOrReject ${"enter"}")
        rejectIncomingCall()
    }

    override fun onCallAdded(callDetail: CallDetail) {
        // Only calls added in the CONNECTING state show the connecting indicator; other states are
        // ignored.
        if (callDetail.state == CallState.CONNECTING){
            view.showConnecting()
        }
    }

    override fun onChanged(featurePermission: String, isEnabled: Boolean) {
        // Compares by enum name because the permission arrives as a string; other permissions are
        // not tracked.
        if (RcServiceFeaturePermission.VOIP_CALLING_WITH_TELEPHONY_BETA.name == featurePermission){
            HostAnalytics.trackPhonePermission(isEnabled)
        }
    }
}
