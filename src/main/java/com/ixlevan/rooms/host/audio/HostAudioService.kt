/*
 * Connects the platform's microphones and speakers to a hardware UI controller and keeps speaker
 * volume in step between that controller and a volume sync controller. Construction starts a
 * dedicated handler thread, starts both monitors on it, registers the meeting, platform-audio and
 * feature-setting listeners, wires the tester callbacks, and then pushes the current device lists.
 * Device lists flow from the platform listener through updateMicrophones and updateSpeakers into
 * the UI controller. Selection changes come back through HardwareEventDelegate, which notifies the
 * weakly held HostAudioListeners and selects the device on the platform. Volume moves both ways:
 * UI volume updates are posted to the audio thread, and the sync controller's callbacks push
 * volume to the UI or fan it out to listeners.
 */
package com.ixlevan.rooms.host.audio

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EDevicePosition
import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.EHardwareConnectionInterface
import com.selvedex.core.rcv.IActionCallback
import com.selvedex.core.rcv.IHardwareDelegate
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IHardwareUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.meeting3.JoinPhase
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.meeting3.notIdle
import com.ixlevan.rooms.host.analytics.HostAnalytics
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import com.ixlevan.rooms.platform.impl.PlatformSelector
import com.ixlevan.rooms.platform.impl.device.toLogString
import java.lang.ref.WeakReference

class HostAudioService(context: Context) : MeetingErrorListener {
    /**
     * Built from a fixed value of true and handed to the UI controller as its alive check.
     */
    private val uiReadyChecker: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private val hardwareDelegate: HardwareEventDelegate = HardwareEventDelegate()
    /**
     * Property initializers run in declaration order, so hardwareDelegate must stay declared above
     * this line; otherwise the controller would receive an uninitialized delegate.
     */
    private val hardwareUiController: IHardwareUiController = RoomsUiControllers.createHardwareUiController(hardwareDelegate, uiReadyChecker)
    private val audioListener: AudioDeviceListener = AudioDeviceListener()
    /**
     * Listeners are held weakly, so registering does not keep them alive. Entries whose referent
     * was collected are skipped when notifying but are never removed from the list.
     */
    private val weakListeners: MutableList<WeakReference<HostAudioListener>> = mutableListOf()
    private val deviceVolumeMonitor: HostAudioRoute = HostAudioRoute(context)
    private val volumeMonitor: AudioVolumeSyncController = AudioVolumeSyncController(context)
    private val micTester: AudioMicLevelRecord = AudioMicLevelRecord()
    private val speakerTester: SpeakerTestPlayer = SpeakerTestPlayer(context)
    /**
     * Assigned in init to a handler on the AudioThread. Both monitors are started on it, and
     * speaker volume from the UI is posted to it.
     */
    private val audioHandler: Handler
    private val settingObserver: GapFeature

    val activatedMicrophone: IHardwareInfo?
        get() = hardwareUiController.getActivatedDevice(DeviceType.MICROPHONE)
    val activatedSpeaker: IHardwareInfo?
        get() = hardwareUiController.getActivatedDevice(DeviceType.SPEAKER)

    init {
        // The thread is started before its looper is read, because a HandlerThread has no looper
        // until it runs.
        audioHandler = Handler(HandlerThread("AudioThread").apply {
            start()
        }.looper)
        deviceVolumeMonitor.start(audioHandler)
        volumeMonitor.start(audioHandler)
        volumeMonitor.setListener(VolumeMonitorListener())
        // Registering here lets onStateChanged ask for the speaker volume once a meeting leaves
        // idle.
        HostServices.meetingService.addListener(this)
        PlatformSelector.audioController?.registerAudioListener(audioListener)
        settingObserver = GapFeature(FeatureCode.RMX_SETTING_AUDIO_VIDEO)
        // When the feature is enabled, the monitor's volume is pushed to the UI. When it is
        // disabled, the UI controller is asked for the speaker volume instead.
        settingObserver.subscribeCallback(false) { fgEnabled: Boolean ->
            if (fgEnabled) {
                this.syncSpeakerVolume()
            } else {
                this.requestSpeakerVolume()
            }
        }
        // Microphone level samples are forwarded as microphone testing data while the mic test
        // runs.
        micTester.setLevelListener { value: Float ->
            hardwareUiController.updateDeviceTestingData(DeviceType.MICROPHONE, value)
        }
        // When speaker test playback completes, the UI is told that speaker testing is off.
        speakerTester.setCompletionListener {
            hardwareUiController.updateDeviceTestingStatus(DeviceType.SPEAKER, false, null)
        }
        // Runs last, after all listeners and testers are wired, so that the initial device lists
        // and activated devices reach everything.
        refreshDevices()
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
        // Only the IDLE to non-idle transition triggers a request; every other transition is
        // ignored.
        if (oldState.status == MeetingStatus.IDLE && newState.notIdle) {
            requestSpeakerVolume()
        }
    }

    /**
     * Performs a linear search comparing referents with ==, so adding an equal listener twice
     * leaves a single entry. For example, adding A, then B, then A again keeps two entries.
     */
    fun addListener(listener: HostAudioListener) {
        val iterator: Iterator<WeakReference<HostAudioListener>> = weakListeners.iterator()
        var ref: WeakReference<HostAudioListener>? = null
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.get() == listener) {
                ref = item
                break
            }
        }
        if (ref == null) {
            weakListeners.add(WeakReference(listener))
        }
    }

    /**
     * Builds one IHardwareInfo per capability, with the VOLUME action enabled for speakers. isMain
     * maps to INTERNAL and anything else maps to EXTERNAL. A null list yields an empty list, which
     * is still pushed.
     */
    fun updateSpeakers(speakers: List<SpeakerCapability>?) {
        val out = mutableListOf<IHardwareInfo>()
        speakers?.forEach {
            val actions = hardwareUiController.createHardwareActions()
            actions.set(EHardwareActiontype.VOLUME, true)
            val info = hardwareUiController.createHardwareInfo()
            info.id = it.id
            info.name = it.name
            info.model = it.name
            info.position = if (it.isMain) EDevicePosition.INTERNAL else EDevicePosition.EXTERNAL
            info.actions = actions
            info.connectionInterface = EHardwareConnectionInterface.BUILTIN
            out.add(info)
        }
        // Single-device properties are pushed before the available list; the controller receives a
        // copy of the list.
        pushDeviceProperties(DeviceType.SPEAKER, out)
        hardwareUiController.updateAvailableDevices(DeviceType.SPEAKER, ArrayList<IHardwareInfo>(out), "")
    }

    /**
     * Mirrors updateSpeakers, except that the VOLUME action is disabled for microphones.
     */
    fun updateMicrophones(microphones: List<MicCapability>?) {
        val out = mutableListOf<IHardwareInfo>()
        microphones?.forEach {
            val actions = hardwareUiController.createHardwareActions()
            actions.set(EHardwareActiontype.VOLUME, false)
            val info = hardwareUiController.createHardwareInfo()
            info.id = it.id
            info.name = it.name
            info.model = it.name
            info.position = if (it.isMain) EDevicePosition.INTERNAL else EDevicePosition.EXTERNAL
            info.actions = actions
            info.connectionInterface = EHardwareConnectionInterface.BUILTIN
            out.add(info)
        }
        pushDeviceProperties(DeviceType.MICROPHONE, out)
        hardwareUiController.updateAvailableDevices(DeviceType.MICROPHONE, ArrayList<IHardwareInfo>(out), "")
    }

    fun requestSpeakerVolume() {
        hardwareUiController.requestVolume(DeviceType.SPEAKER)
    }

    private fun syncSpeakerVolume() {
        // Called with withDefault false, so -1 means the monitor has no volume and nothing is
        // pushed, rather than pushing the default.
        val value = getVolume(false)
        if (value != -1f) {
            updateVolume(DeviceType.SPEAKER, value, null)
        }
    }

    // The monitor reports -1 when it has no volume; withDefault then substitutes DEFAULT_VOLUME
    fun getVolume(withDefault: Boolean = true): Float {
        var vol = volumeMonitor.getCurrentVolume()
        // For example, a monitor value of -1 with withDefault true returns 0.75, while 0.4 is
        // returned unchanged.
        if (vol == -1f && withDefault) {
            vol = DEFAULT_VOLUME
        }
        return vol
    }

    override fun onMeetingError(error: IMeetingError, state: MeetingState, source: JoinPhase) {
        // Defers entirely to the interface's default handling.
        super.onMeetingError(error, state, source)
    }

    private fun notifyMicChanged(info: IHardwareInfo?) {
        // mapNotNull builds a new list before the callbacks run, so collected entries are skipped
        // and a listener added during a callback does not disturb the iteration.
        weakListeners.mapNotNull { it.get() }.forEach { it.onMicDeviceChanged(info) }
    }

    private fun notifySpeakerChanged(info: IHardwareInfo?) {
        weakListeners.mapNotNull { it.get() }.forEach { it.onSpeakerDeviceChanged(info) }
    }

    private fun notifyVolumeChanged(volume: Float) {
        weakListeners.mapNotNull { it.get() }.forEach { it.onVolumeChanged(volume) }
    }

    /**
     * Each audioController read may be null, which pushes an empty list. The activated devices are
     * then replayed through the delegate so that listeners are notified and the platform selects
     * them.
     */
    private fun refreshDevices() {
        val audioController = PlatformSelector.audioController
        updateMicrophones(audioController?.microphoneList)
        val audioController2 = PlatformSelector.audioController
        updateSpeakers(audioController2?.speakerList)
        hardwareDelegate.onActivatedDeviceChanged(DeviceType.SPEAKER, hardwareUiController.getActivatedDevice(DeviceType.SPEAKER))
        hardwareDelegate.onActivatedDeviceChanged(DeviceType.MICROPHONE, hardwareUiController.getActivatedDevice(DeviceType.MICROPHONE))
    }

    private fun pushDeviceProperties(type: DeviceType, devices: List<IHardwareInfo>) {
        // Properties are pushed only when the system controller asks for them and exactly one
        // device exists. For example, one speaker triggers an update, while two speakers are
        // skipped.
        if (PlatformSelector.getSystemControllerInternal()?.shouldHandlePeripheralPropertiesChanged() == true && devices.size == 1) {
            devices.firstOrNull()?.let {
                val activated = "type=$type,id=${it.id}"
                Logger2.log("HostAudioService", "updateDeviceProperties $activated")
                hardwareUiController.updateDeviceProperties(type, it.id, it)
            }
        }
    }

    private fun toggleMicTest(testing: Boolean) {
        val device = hardwareUiController.getActivatedDevice(DeviceType.MICROPHONE)
        // A start request with no activated microphone falls through to stop.
        if (testing && device != null) {
            micTester.start()
        } else {
            micTester.stop()
        }
    }

    private fun toggleSpeakerTest(testing: Boolean) {
        if (testing) {
            speakerTester.play()
        } else {
            speakerTester.stop()
        }
    }

    private fun updateVolume(type: DeviceType, value: Float, callback: IActionCallback? = null) {
        val change = "type=$type,value=$value"
        Logger2.log("HostAudioService", "updateVolume $change")
        // Wraps the caller's callback so that the send result is logged before it is forwarded.
        hardwareUiController.updateVolume(type, value, false, VolumeActionCallback(type, value, callback))
    }

    companion object {
        /**
         * Used only by getVolume when the monitor reports -1.
         */
        private const val DEFAULT_VOLUME = 0.75f
    }


    /**
     * Logs each send result and forwards it to the optional callback; a null callback means the
     * result is only logged.
     */
    private class VolumeActionCallback constructor(
        private val type: DeviceType,
        private val volume: Float,
        private val callback: IActionCallback?,
    ): IActionCallback() {
        override fun onSendResult(result: Boolean) {
            val info = "type: $type, value:$volume, success:$result"
            Logger2.log("HostAudioService", "onSendResult $info")
            this.callback?.onSendResult(result)
        }
    }

    private inner class AudioDeviceListener: IAudioListener {
        /**
         * Mute changes from the platform are ignored.
         */
        override fun onMuteChanged(muted: Boolean) {
        }

        override fun onMicrophoneListUpdate(microphones: List<MicCapability>?) {
            val change = "microphone size=${microphones?.size}"
            Logger2.log("HostAudioService", "onMicrophoneListUpdate $change")
            updateMicrophones(microphones)
        }

        override fun onSpeakerListUpdate(speakers: List<SpeakerCapability>?) {
            val change = "speakers size=${speakers?.size}"
            Logger2.log("HostAudioService", "onSpeakerListUpdate $change")
            // The monitor resyncs its current volume before the speaker list is rebuilt.
            volumeMonitor.syncCurrentVolume()
            updateSpeakers(speakers)
        }
    }

    private inner class HardwareEventDelegate: IHardwareDelegate() {
        /**
         * Any type other than MICROPHONE is treated as a speaker, and the enable flag rather than
         * testing decides start or stop.
         */
        override fun onDeviceTestingStatusUpdate(type: DeviceType, testing: Boolean, enable: Boolean) {
            val change = "type=$type,toggle=$enable"
            Logger2.log("HostAudioService", "onDeviceTestingStatusUpdate $change")
            if (type == DeviceType.MICROPHONE) {
                toggleMicTest(enable)
            } else {
                toggleSpeakerTest(enable)
            }
        }

        override fun onActivatedDeviceChanged(type: DeviceType, device: IHardwareInfo?) {
            val change = "type=$type,device=${device?.toLogString()}"
            Logger2.log("HostAudioService", "onActivatedDeviceChanged $change")
            if (type == DeviceType.MICROPHONE) {
                // Listeners are notified even for a null device.
                notifyMicChanged(device)
                // A null device or id returns early, which skips both platform selection and the
                // analytics call below.
                val id = device?.id ?: return
                PlatformSelector.audioController?.selectMicrophone(id)
            } else if (type == DeviceType.SPEAKER) {
                notifySpeakerChanged(device)
                val id = device?.id ?: return
                PlatformSelector.audioController?.selectSpeaker(id)
            }
            // Reached after a selection, or for types other than microphone and speaker, which
            // only log analytics.
            HostAnalytics.logAudioDevice(device, type)
        }

        override fun onUpdateVolumeResult(type: DeviceType, success: Boolean) {
        }

        override fun onDevicePropertiesUpdate(type: DeviceType, id: String?, device: IHardwareInfo?) {
            val change = "type=$type,device=${device?.toLogString()}"
            Logger2.log("HostAudioService", "onDevicePropertiesUpdate $change")
            HostAnalytics.logAudioDevice(device, type)
        }

        override fun onAvailableDevicesUpdated(type: DeviceType, devices: ArrayList<IHardwareInfo>?) {
            val change = "type=$type,device size=${devices?.map { it.toLogString() }}"
            Logger2.log("HostAudioService", "onAvailableDevicesUpdated $change")
        }

        /**
         * Only speaker requests are answered, by pushing the monitor's volume when it has one.
         */
        override fun onRequestVolume(type: DeviceType) {
            val change = "type=$type"
            Logger2.log("HostAudioService", "onRequestVolume $change")
            if (type == DeviceType.SPEAKER) {
                syncSpeakerVolume()
            }
        }

        override fun onUpdateMuteStatus(error: IMeetingError?) {
        }

        override fun onDeviceTestingDataUpdate(type: DeviceType, value: Float) {
        }

        override fun onSelfVolumeUpdate(type: DeviceType, value: Float, isInMeeting: Boolean) {
        }

        override fun onSettingVolumeUpdate(type: DeviceType, value: Float) {
            val change = "type:$type,volume:$value"
            Logger2.log("HostAudioService", "onSettingVolumeUpdate $change")
        }

        override fun onVolumeUpdate(type: DeviceType, value: Float, isInMeeting: Boolean) {
            val info = "type=$type,value=$value,isInMeeting=$isInMeeting"
            Logger2.log("HostAudioService", "onVolumeUpdate $info")
            if (type == DeviceType.SPEAKER) {
                // Posted so that the sync controller is updated on the audio thread it was started
                // on.
                audioHandler.post { volumeMonitor.syncSpeakerVolume(value) }
            }
        }
    }

    /**
     * onVolumeUpdated pushes the monitor's volume to the UI, while onVolumeChanged fans it out to
     * HostAudioListeners.
     */
    private inner class VolumeMonitorListener: AudioVolumeSyncController.VolumeCallback {
        override fun onVolumeUpdated(volume: Float) {
            updateVolume(DeviceType.SPEAKER, volume, null)
        }

        override fun onVolumeChanged(volume: Float) {
            notifyVolumeChanged(volume)
        }
    }

    /**
     * Callbacks may receive a null device when no device is activated.
     */
    interface HostAudioListener {
        fun onMicDeviceChanged(device: IHardwareInfo?)

        fun onSpeakerDeviceChanged(device: IHardwareInfo?)

        fun onVolumeChanged(volume: Float)
    }
}
