/*
 * Tracks which audio route is in use and presents it to the platform layer as one microphone and
 * one speaker, each with id "0", whose display name follows the route. At construction the
 * controller registers a route observer with AudioRouteUtils, picks the best available route, and
 * looks up the device name on the main thread. Later route changes repeat that pick-and-lookup.
 * Each lookup pushes fresh microphone and speaker lists to the listeners, which are held weakly. A
 * separate inner recorder opens and closes a raw microphone capture for headphone recording.
 */
package com.ixlevan.rooms.platform.impl.avaya

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.audio.AudioEventListener
import com.ixlevan.audio.AudioRouteUtils
import com.ixlevan.audio.AudioRouteUtils.AudioRoute2
import com.ixlevan.audio.AudioRouteUtils.AudioUsage
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import com.ixlevan.rooms.platform.api.internal.IAudioControllerInternal
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioController : IAudioController, IAudioControllerInternal {
    companion object {
        private const val TAG = "AvayaAudioVideoController"
        /**
         * Priority order for choosing a route: the first entry found in the available set wins, so
         * Bluetooth beats a wired headphone, which beats the built-in speaker.
         */
        private val preferredRoutes = listOf(
            AudioRoute2.BLUETOOTH,
            AudioRoute2.HEADPHONE,
            AudioRoute2.BUILT_IN_SPEAKER,
        )
    }

    /**
     * Listeners are held through weak references, so a listener no longer referenced elsewhere
     * becomes an entry whose get() is null; the notify loops skip such entries.
     */
    private val listeners = mutableSetOf<WeakReference<IAudioListener>>()
    private val audioManager =
        BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var audioRoute: AudioRoute2
    private val recorder = AudioRecorder()
    /**
     * Starts as the phone model and is replaced once updateDeviceName has run; until then, list
     * names use this value.
     */
    private var deviceName = Build.MODEL
    /**
     * Main-thread scope: the first name lookup and every route-change refresh run here, so
     * listener callbacks arrive on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    init {
        val rcAudioManager = AudioRouteUtils.getInstance()
        rcAudioManager.addAudioEventListener(AudioRouteObserver())
        val availableRoutes = rcAudioManager.audioRoutes
        // The route is set before the name lookup is launched, because updateDeviceName chooses
        // its device-type filter from audioRoute.
        audioRoute = pickPreferredRoute(availableRoutes)
        scope.launch {
            updateDeviceName()
        }
    }

    /**
     * Always returns a single entry with id "0"; its name comes from the current route through
     * getRouteName.
     */
    override fun getMicrophoneList(): List<MicCapability> {
        return listOf(
            MicCapability(
                "0",
                getRouteName(true),
                true,
                true,
            )
        )
    }

    override fun selectMicrophone(microphoneId: String): Boolean {
        // Only id "0" is accepted; selecting it changes no state and just reports success.
        return microphoneId == "0"
    }

    override fun setMicrophoneMute(mute: Boolean) {
        // Mute is applied through AudioManager as one flag, not per route, and isMuted reads the
        // same flag back.
        audioManager.isMicrophoneMute = mute
    }

    override fun isMuted(): Boolean {
        return audioManager.isMicrophoneMute
    }

    override fun getSpeakerList(): List<SpeakerCapability> {
        return listOf(
            SpeakerCapability(
                "0",
                getRouteName(false),
                true,
                true,
            )
        )
    }

    override fun selectSpeaker(speakerId: String): Boolean {
        return speakerId == "0"
    }

    override fun registerAudioListener(listener: IAudioListener) {
        // The duplicate check compares the referenced objects with ==, so registering the same
        // listener twice keeps a single entry.
        if (listeners.firstOrNull { it.get() == listener } == null) {
            listeners.add(WeakReference(listener))
        }
    }

    override fun unregisterAudioListener(listener: IAudioListener) {
        // Removes every weak entry that points at an equal listener.
        listeners.removeAll { it.get() == listener }
    }

    override fun startHeadPhoneRecording() {
        recorder.startRecording()
    }

    override fun stopHeadPhoneRecording() {
        // Stopping releases the AudioRecord outright, so a later start builds a new one.
        recorder.release()
    }

    private fun notifyMicrophoneListUpdate() {
        for (observer in listeners) {
            // The list is rebuilt for each listener, so every call reads the current route and
            // deviceName.
            observer.get()?.onMicrophoneListUpdate(getMicrophoneList())
        }
    }

    private fun notifySpeakerListUpdate() {
        for (observer in listeners) {
            observer.get()?.onSpeakerListUpdate(getSpeakerList())
        }
    }

    private fun getRouteName(isMic: Boolean): String {
        // Bluetooth and headphone routes show the bare device name, and every other route, NONE
        // included, wraps it. For example, deviceName "X" on BUILT_IN_SPEAKER gives "Built-in
        // Input (X)" for the mic and "Built-in Output (X)" for the speaker.
        return when (audioRoute) {
            AudioRoute2.BLUETOOTH, AudioRoute2.HEADPHONE -> deviceName
            else -> {
                if (isMic) {
                    "Built-in Input (%s)".format(deviceName)
                } else {
                    "Built-in Output (%s)".format(deviceName)
                }
            }
        }
    }

    // Looks up the product name of the output device that matches the current route.
    private fun updateDeviceName() {
        val all = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        // Maps the route to the output device types that can carry it; a route not listed here
        // yields null, and the name becomes "None".
        val filter = when (audioRoute) {
            AudioRoute2.NONE -> arrayListOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
            AudioRoute2.BLUETOOTH -> arrayListOf(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
            AudioRoute2.BUILT_IN_SPEAKER -> arrayListOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
            AudioRoute2.BUILT_IN_RECEIVER -> arrayListOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
            AudioRoute2.HEADPHONE -> arrayListOf(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_DEVICE)
            AudioRoute2.OTHER -> arrayListOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
            else -> null
        }
        // The first output device whose type is in the filter supplies productName. If none match,
        // or getDevices returns null, the name is "None". For example, HEADPHONE with only a
        // built-in speaker attached gives "None".
        deviceName = filter?.let {
            all?.firstOrNull { audioDeviceInfo ->
                filter.contains(audioDeviceInfo.type)
            }?.productName?.toString() ?: "None"
        } ?: "None"
        // Listeners are told only after deviceName changes, so the lists they receive carry the
        // new name.
        notifyMicrophoneListUpdate()
        notifySpeakerListUpdate()
    }

    private fun pickPreferredRoute(availableRoutes: Set<AudioRoute2>): AudioRoute2 {
        for (route in preferredRoutes) {
            if (availableRoutes.contains(route)) {
                return route
            }
        }
        // Reached when none of Bluetooth, headphone or built-in speaker is available, for example
        // with an empty set.
        return AudioRoute2.NONE
    }

    /**
     * Keeps at most one AudioRecord in the field; each failure path below calls release before
     * returning.
     */
    private inner class AudioRecorder {
        private var audioRecord: AudioRecord? = null

        fun startRecording() {
            // Drops any earlier recorder first, so a repeated start does not leave the previous
            // one open.
            release()
            try {
                // Captures 48000 Hz mono 16-bit PCM from the microphone source, with a 1024-byte
                // buffer.
                audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    48000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    1024
                )
            } catch (e: Exception) {
                release()
                Logger2.error(TAG, "(AudioController.kt:185) startRecord can't new record resource", e)
            }
            // Construction can produce an object that failed to initialise without throwing, so
            // the state is checked before starting.
            if (audioRecord == null || audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                release()
                return
            }
            try {
                audioRecord?.startRecording()
            } catch (e: Exception) {
                release()
                Logger2.error(TAG, "(AudioController.kt:197) startRecord start audioRecord fail!", e)
                return
            }
            // Confirms the recorder entered the recording state after startRecording; any other
            // state is logged and the recorder released.
            if (audioRecord == null || audioRecord?.recordingState != 3) {
                Logger2.error(TAG, "(AudioController.kt:202) startRecord recordingState is not correct, ${audioRecord?.recordingState}")
                release()
            }
        }

        fun release() {
            try {
                Logger2.debug(TAG, "(AudioController.kt:209) releaseRecord audioRecord=$audioRecord")
                audioRecord?.release()
                // Cleared so the next start and any later release see no recorder.
                audioRecord = null
            } catch (e: Exception) {
                Logger2.error(TAG, "(AudioController.kt:213) releaseRecord stop record fail", e)
            }
        }
    }

    private inner class AudioRouteObserver : AudioEventListener {
        override fun onAvailableAudioRouteChange(
            usage: AudioUsage?,
            audioRoute: AudioRoute2,
            availableRoutes: Set<AudioRoute2>
        ) {
            Logger2.info(TAG, "(AudioController.kt:224) onAvailableAudioRouteChange availableRoutes=$availableRoutes")
            // The route passed in is not used; the choice is recomputed from availableRoutes with
            // the same priority as at construction.
            val preferredRoute = pickPreferredRoute(availableRoutes)
            // An unchanged choice means no name lookup and no listener notifications.
            if (this@AudioController.audioRoute == preferredRoute) return
            this@AudioController.audioRoute = preferredRoute
            scope.launch {
                updateDeviceName()
            }
        }

        /**
         * The remaining callbacks are ignored; only changes in available routes affect this
         * controller.
         */
        override fun onExternalAudioDeviceDisconnected() = Unit
        override fun onBluetoothDeviceChange(usage: AudioUsage?, bluetoothDevices: MutableSet<String>?, currentBluetoothDevice: String?) = Unit
        override fun onAudioFocusChange(usage: AudioUsage?, focusResult: Boolean) = Unit
    }
}
