/*
 * Links the camera service to a CameraSettingView. attach() registers for camera events and
 * refreshes, and each camera list update selects the active and preferred cameras and decides
 * whether auto framing is supported. enableAutoFraming and disableAutoFraming enter or leave
 * auto-framing settings and set the voice-command block flag, but only outside a meeting.
 * changeAutoFraming sends the new value, and its result returns through ptzChangeCallback. The
 * support flag set from camera lists also gates the later auto-framing change events.
 */
package com.ixlevan.rooms.controller.setting.video

import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IPtzCallback
import com.selvedex.core.rcv.IRoomsActionDelegate
import com.selvedex.core.rcv.IRoomsUiController
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.camera.DefaultCameraListener
import java.util.HashMap

class VideoSettingPresenter(val view: CameraSettingView) : DefaultCameraListener {
    /**
     * Passed to createRoomsUiController. Its didEnterForeground callback re-enables auto framing.
     */
    private val delegate: RoomsActionDelegate = RoomsActionDelegate()
    private var roomsUiController: IRoomsUiController =
        RoomsUiControllers.createRoomsUiController(delegate, view)

    /**
     * Last value sent through changeAutoFraming, pushed to the view when the camera service
     * reports success.
     */
    private var autoFramingEnabled: Boolean = true
    /**
     * Set from the active camera's actions on each non-empty camera list, and checked by
     * onAutoFramingChanged.
     */
    private var autoFramingSupported: Boolean = false

    private val cameraModel = ControllerServiceLocator.cameraService
    private val ptzCallback = AutoFramingPtzCallback()
    /**
     * Receives the setAutoFraming result. Success shows the requested value, and failure makes the
     * view revert the switch and show an alert.
     */
    private val ptzChangeCallback = object : IPtzCallback() {
        override fun onPTZAction(b: Boolean) {
            Logger2.debug(TAG, "ptz Action success:$b")
            if (b) {
                view.updateAutoFraming(true, autoFramingEnabled)
            } else {
                view.onAutoFramingDenied()
            }
        }
    }

    /**
     * The listener is added before the refresh so the refreshed list reaches onCameraListChanged.
     */
    fun attach() {
        cameraModel.addListener(this)
        cameraModel.refreshCameras()
    }

    fun enableAutoFraming() {
        // Does nothing when an active meeting controller exists. Otherwise it sets the
        // auto-framing voice-command block flag to true and enters auto-framing settings.
        if (!isInMeeting()) {
            VoiceCommandManager.setBlockType(VoiceCommandFlag.AUTO_FRAMING, true)
            cameraModel.enterAutoFramingSettings(false, ptzCallback)
        }
    }

    fun disableAutoFraming() {
        // Mirrors enableAutoFraming with the flag set to false, and is also skipped during a
        // meeting.
        if (!isInMeeting()) {
            VoiceCommandManager.setBlockType(VoiceCommandFlag.AUTO_FRAMING, false)
            cameraModel.leaveAutoFramingSettings(false, ptzCallback)
        }
    }

    fun changeAutoFraming(enabled: Boolean) {
        Logger2.debug(TAG, "changeAutoFraming old value:$enabled new value:${!enabled}")
        // callback in ptzChangeCallback.onPTZAction
        cameraModel.setAutoFraming(enabled, false, ptzChangeCallback)
        autoFramingEnabled = enabled
        val params = if (isInMeeting()) {
            "in meeting setting"
        } else {
            "out of meeting setting"
        }
        // The analytics label records whether the change was made in a meeting or outside one.
        ControllerAnalytics.logAutoFramingControl(enabled, params)
    }

    private fun isInMeeting(): Boolean {
        // A meeting counts as active when the meetings UI controller returns a non-null active
        // meeting controller.
        return RoomsUiControllers.createMeetingsUiController().getActiveMeetingUiController(null) != null
    }

    fun detach() {
        cameraModel.removeListener(this)
    }

    /**
     * Example: with [A activated, B preferred], the view gets (A, B), and support comes from A's
     * CAMERA_AUTO_FRAMING action. When there is no active camera or no such action, support is
     * false. An empty list only clears the camera name and leaves the auto-framing state as it
     * was.
     */
    override fun onCameraListChanged(cameraList: List<IHardwareInfo>) {
        Logger2.info(TAG, "onCameraListUpdate enter")
        if (cameraList.isNullOrEmpty()) {
            Logger2.warn(TAG, "onCameraListUpdate cameraList isNullOrEmpty")
            view.showCameraName(null, null)
            return
        }

        // When several cameras match, find returns the first one.
        val activeCamera = cameraList.find { it.isActivated() }
        val preferCamera = cameraList.find { it.isPreferred() }
        // update camera name
        view.showCameraName(activeCamera, preferCamera)

        // update auto framing
        autoFramingSupported =
            activeCamera?.getActions()?.get(EHardwareActiontype.CAMERA_AUTO_FRAMING) ?: false
        // The on/off state is read from the camera service, not from autoFramingEnabled.
        val autoFramingOn = cameraModel.getAutoFramingStatus(false)
        view.updateAutoFraming(autoFramingSupported, autoFramingOn)
    }

    override fun onAutoFramingChanged(enabled: Boolean, isOngoing: Boolean) {
        Logger2.debug(TAG, enabled.toString())
        // Events are ignored while the current camera lacks support, so a hidden switch is not
        // updated.
        if (!autoFramingSupported) {
            Logger2.debug(TAG, "Not support auto framing, skip auto framing change")
            return
        }

        view.updateAutoFraming(true, enabled)
    }

    /**
     * Only didEnterForeground has an effect; the other callbacks are empty.
     */
    private inner class RoomsActionDelegate : IRoomsActionDelegate() {
        override fun onConnectStatusChange(roomsUiController: IRoomsUiController?) {
        }

        override fun onUserSendFeedback(errorCode: String?, errorDetail: String?) {
        }

        override fun didEnterForeground() {
            enableAutoFraming()
        }

        override fun onUpdateRoomAction(
            roomsUiController: IRoomsUiController?,
            type: String?,
            action: ERoomsAction?,
            extraParams: HashMap<String, String>?
        ) {
        }

        override fun onSimultaneousSignOut() {
        }
    }

    /**
     * Used for entering and leaving auto-framing settings, where the result is only logged.
     */
    class AutoFramingPtzCallback : IPtzCallback() {
        override fun onPTZAction(success: Boolean) {
            Logger2.debug(TAG, "ptz Action success:$success")
        }
    }

    companion object {
        private const val TAG = "ControllerVideoSettingPresenter"
    }
}
