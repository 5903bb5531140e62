/*
 * Keeps the app's speaker and microphone state in step with a hardware UI controller and passes
 * changes on to weakly held listeners. Calls from the app go to uiController: volume changes,
 * device testing and device selection. Any failure of those calls is reported to
 * ControllerAnalytics. Events come back through the delegate, which logs them, updates
 * AppPreferences and notifies listeners. Volumes cross the boundary as 0..1 floats and are stored
 * as whole percentages, so 0.42 becomes 42. The canControlMicVolume flag is refreshed whenever a
 * microphone selection is reported, and it decides whether microphone setting updates are applied.
 */
package com.ixlevan.rooms.controller.audio

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.IActionCallback
import com.selvedex.core.rcv.IHardwareDelegate
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IHardwareUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.util.Logger2.logCriticalFormattedMessageV2
import com.selvedex.uikit.util.Logger2.logFormattedMessageV2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.controller.action.ControllerAction
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.platform.impl.device.toLogString
import java.lang.ref.WeakReference

/**
 * Responsible for managing audio functionality.
 */
class AudioController {

    companion object {
        private const val TAG = "ControllerAudioService"
        /**
         * Percentage forced onto the microphone when the selected microphone offers no volume
         * control; toInt gives 100.
         */
        private const val INIT_VOLUME = 100f
    }

    // whether uiController is available or not.
    private val readyChecker = WeakDelegateHolder.fixedDelegate(true)

    /**
     * Receives hardware events from uiController; each override either ignores the event or logs
     * it and forwards it to a private notify method or to applyVolume.
     */
    private val delegate = object : IHardwareDelegate() {
        override fun onVolumeUpdate(type: DeviceType, value: Float, isSelf: Boolean) {
            logFormattedMessageV2(TAG, "(ControllerAudioService.kt:176) onVolumeUpdate type=$type,value=$value")
            notifyVolumeChanged(type, value)
        }

        override fun onSelfVolumeUpdate(type: DeviceType, value: Float, isSelf: Boolean) {
            // no-op
        }

        override fun onSettingVolumeUpdate(type: DeviceType, value: Float) {
            // Microphone setting updates are dropped while the selected microphone lacks volume
            // control, so the forced 100 from notifySelectedDeviceChanged is not overwritten.
            if (!canControlMicVolume && type == DeviceType.MICROPHONE) {
                logCriticalFormattedMessageV2(
                    TAG,
                    "(ControllerAudioService.kt:183) onSettingVolumeUpdate canControlMicVolume=$canControlMicVolume, return"
                )
                return
            }
            logFormattedMessageV2(TAG, "(ControllerAudioService.kt:186) onSettingVolumeUpdate type=$type,value=$value")
            // Converts the 0..1 float to a truncated percentage, e.g. 0.755 gives 75.5 and then
            // 75, and marks it as a setting volume.
            applyVolume(type, (value * 100).toInt(), true)
        }

        override fun onUpdateVolumeResult(type: DeviceType, success: Boolean) {
            // no-op
        }

        override fun onDeviceTestingStatusUpdate(
            type: DeviceType,
            isTesting: Boolean,
            toggle: Boolean
        ) {
            logFormattedMessageV2(TAG, "(ControllerAudioService.kt:203) onDeviceTestingStatusUpdate type=$type,toggle=$toggle")
            // Only toggle reaches listeners; isTesting is not passed on.
            notifyDeviceTestingStatusChanged(type, toggle)
        }

        override fun onDeviceTestingDataUpdate(type: DeviceType, value: Float) {
            // Testing levels are forwarded only for the microphone; other device types are
            // ignored.
            if (type == DeviceType.MICROPHONE) {
                notifyTestingData(value)
            }
        }

        override fun onUpdateMuteStatus(meetingError: IMeetingError?) {
            // no-op
        }

        override fun onDevicePropertiesUpdate(
            type: DeviceType,
            id: String?,
            deviceInfo: IHardwareInfo?
        ) {
            logFormattedMessageV2(
                TAG,
                "(ControllerAudioService.kt:218) onDevicePropertiesUpdate type=$type,id=$id,device=${deviceInfo?.toLogString()}"
            )
            // Re-reads the whole device list for this type and routes it through
            // onAvailableDevicesUpdated, so a property change also refreshes the selected device.
            onAvailableDevicesUpdated(type, uiController.getAvailableDevices(type))
        }

        override fun onActivatedDeviceChanged(type: DeviceType, deviceInfo: IHardwareInfo?) {
            logFormattedMessageV2(
                TAG,
                "(ControllerAudioService.kt:224) onActivatedDeviceChanged type=$type,device=${deviceInfo?.toLogString()}"
            )
            notifySelectedDeviceChanged(type, deviceInfo)
        }

        override fun onAvailableDevicesUpdated(
            type: DeviceType,
            deviceList: ArrayList<IHardwareInfo>?
        ) {
            logFormattedMessageV2(
                TAG,
                "(ControllerAudioService.kt:232) onAvailableDevicesUpdated type=$type,device size=${deviceList?.map { it.toLogString() }}"
            )
            // The selected device goes out first: the entry flagged isActivated, or null if none
            // is. This updates canControlMicVolume before listeners receive the list.
            notifySelectedDeviceChanged(type, deviceList?.firstOrNull { it.isActivated })
            notifyAvailableDevicesChanged(type, deviceList)
        }

        override fun onRequestVolume(type: DeviceType) {
            logFormattedMessageV2(TAG, "(ControllerAudioService.kt:238) onRequestVolume type=$type")
            // Only microphone and speaker requests are answered; other types do nothing.
            when (type) {
                DeviceType.MICROPHONE -> handleMicVolumeRequest()
                DeviceType.SPEAKER -> handleSpeakerVolumeRequest()
                else -> {}
            }
        }
    }

    private val uiController: IHardwareUiController =
        RoomsUiControllers.createHardwareUiController(delegate, readyChecker)
    /**
     * Listeners are held weakly; cleared references stay in the list and are skipped by the
     * null-safe get() in each notify loop.
     */
    private val listeners = ArrayList<WeakReference<AudioEventListener>>()

    private val connectionListener = object : ConnectionStatusListener {
        override fun onGracefulConnectionChanged(isConnected: Boolean) {
            // Disconnects are ignored; only a reconnect triggers fresh volume requests, speaker
            // first and then microphone.
            if (!isConnected) {
                return
            }

            uiController.requestVolume(DeviceType.SPEAKER)
            uiController.requestVolume(DeviceType.MICROPHONE)
        }
    }

    // If the controller can't control the mic volume, the mic volume is set
    // to 100 and cached.
    private var canControlMicVolume = true

    init {
        // Registration happens in init, which runs after the property initializers above, so
        // uiController already exists when a reconnect arrives.
        ConnectionServiceLocator.connectionStatusService.registerListener(connectionListener)
    }

    fun updateVolume(
        type: DeviceType,
        value: Float,
        isSettingVolume: Boolean,
        callback: ((Boolean) -> Unit)? = null
    ) {
        logFormattedMessageV2(TAG, "(ControllerAudioService.kt:42) updateVolume type=$type,isSettingVolume:$isSettingVolume, value=$value")
        // The result callback runs the caller's callback first and then records a failure under
        // ADJUST_VOLUME for this type; a null callback only skips the first step.
        uiController.updateVolume(type, value, isSettingVolume, object : IActionCallback() {
            override fun onSendResult(isSuccess: Boolean) {
                callback?.invoke(isSuccess)

                if (!isSuccess) {
                    ControllerAnalytics.logDeviceAdjustFailure(
                        ControllerAction.ADJUST_VOLUME,
                        type
                    )
                }
            }
        })
    }

    fun updateDeviceTestingStatus(
        type: DeviceType,
        toggle: Boolean,
        callback: ((Boolean) -> Unit)? = null
    ) {
        logFormattedMessageV2(TAG, "(ControllerAudioService.kt:59) updateDeviceTestStatus type=$type,toggle=$toggle")
        uiController.updateDeviceTestingStatus(type, toggle, object : IActionCallback() {
            override fun onSendResult(isSuccess: Boolean) {
                callback?.invoke(isSuccess)

                // Failures are recorded under TEST_SPEAKER for whichever device type was passed.
                if (!isSuccess) {
                    ControllerAnalytics.logDeviceAdjustFailure(
                        ControllerAction.TEST_SPEAKER,
                        type
                    )
                }
            }
        })
    }

    /**
     * Stores the percentage in AppPreferences, then tells listeners via onVolumeSet; types other
     * than speaker and microphone return before any listener is notified.
     */
    fun applyVolume(type: DeviceType, intValue: Int, isSettingVolume: Boolean) {
        when (type) {
            DeviceType.SPEAKER -> AppPreferences.instance.speakerVolume = intValue
            DeviceType.MICROPHONE -> AppPreferences.instance.micVolume = intValue
            else -> return
        }
        listeners.forEach { it.get()?.onVolumeSet(type, intValue, isSettingVolume) }
    }

    fun setSelectedDevice(
        type: DeviceType,
        deviceId: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        logFormattedMessageV2(TAG, "(ControllerAudioService.kt:88) setSelectedDevice type=$type,deviceId=$deviceId")
        uiController.setActivatedDevice(type, deviceId, true, object : IActionCallback() {
            override fun onSendResult(isSuccess: Boolean) {
                callback?.invoke(isSuccess)

                // The callback gets the outcome either way; failures are also recorded as
                // SWITCH_DEVICE.
                if (!isSuccess) {
                    ControllerAnalytics.logDeviceAdjustFailure(
                        ControllerAction.SWITCH_DEVICE,
                        type
                    )
                }
            }
        })
    }

    /**
     * Reads straight through to uiController; nothing is cached here.
     */
    fun getAvailableDevices2(type: DeviceType): List<IHardwareInfo>? {
        return uiController.getAvailableDevices(type)
    }

    fun getActivatedDevice(type: DeviceType): IHardwareInfo? {
        return uiController.getActivatedDevice(type)
    }

    fun addListener(listener: AudioEventListener) {
        // Compares with == against the live referents so the same listener is not added twice; a
        // cleared entry never matches.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: AudioEventListener) {
        // Removes every entry equal to the listener; cleared entries are left in place.
        listeners.removeAll { it.get() == listener }
    }

    private fun notifyDevicesReset() {
        listeners.forEach { it.get()?.onDevicesReset() }
    }

    private fun notifySelectedDeviceChanged(type: DeviceType, info: IHardwareInfo?) {
        if (type == DeviceType.MICROPHONE) {
            // A missing device, a missing actions map or a missing VOLUME entry all count as
            // controllable; only an explicit false turns control off.
            canControlMicVolume = info?.actions?.get(EHardwareActiontype.VOLUME) ?: true
            if (!canControlMicVolume) {
                logFormattedMessageV2(
                    TAG,
                    "(ControllerAudioService.kt:125) notifySelectedAudioDeviceUpdate can't control mic volume, set the mic volume to $INIT_VOLUME"
                )
                // Forces the stored microphone volume to 100 and sends onVolumeSet before the
                // selection change itself goes out.
                applyVolume(type, INIT_VOLUME.toInt(), true)
            }
        }
        listeners.forEach { it.get()?.onSelectedDeviceChanged(type, info) }
    }

    private fun notifyAvailableDevicesChanged(type: DeviceType, list: List<IHardwareInfo>?) {
        listeners.forEach { it.get()?.onAvailableDevicesChanged(type, list) }
    }

    private fun notifyDeviceTestingStatusChanged(type: DeviceType, toggle: Boolean) {
        listeners.forEach { it.get()?.onDeviceTestingStatusChanged(type, toggle) }
    }

    private fun notifyVolumeChanged(type: DeviceType, volume: Float) {
        if (type == DeviceType.SPEAKER) {
            // Speaker reports are stored in temporallySpeakerVolume, e.g. 0.6 gives 60, leaving
            // speakerVolume unchanged; microphone reports are only forwarded.
            AppPreferences.instance.temporallySpeakerVolume = (volume * 100).toInt()
        }
        listeners.forEach { it.get()?.onVolumeChanged(type, volume) }
    }

    private fun notifyTestingData(volume: Float) {
        listeners.forEach { it.get()?.onTestingDataUpdated(volume) }
    }

    private fun handleMicVolumeRequest() {
        // Turns the stored percentage back into 0..1, e.g. 80 gives 0.8, and sends it as a
        // non-setting volume.
        val micVolume = AppPreferences.instance.micVolume / 100f
        logFormattedMessageV2(TAG, "(ControllerAudioService.kt:249) handleMicrophoneVolumeRequest mic volume: $micVolume")
        updateVolume(DeviceType.MICROPHONE, micVolume, false)
    }

    private fun handleSpeakerVolumeRequest() {
        // Once the meeting is at least joined, listeners get onDevicesReset and no stored speaker
        // volume is pushed; before that, the stored percentage is sent the same way as the
        // microphone one.
        if (ControllerServiceLocator.meetingService.meetingState.isAtLeastJoined) {
            notifyDevicesReset()
        } else {
            val speakerVolume = AppPreferences.instance.speakerVolume / 100f
            updateVolume(DeviceType.SPEAKER, speakerVolume, false)
        }
    }
}
