/*
 * Serves audio control on the Logitech platform with a single built-in microphone and speaker,
 * both with id "0". Mute is applied through Android's AudioManager and, when available, through
 * the Logitech audio service. initAudioManager must run before mute state is applied or read
 * locally. onPlatformReady sets up the Logitech wrapper, registers its callbacks and then pushes
 * both device lists to listeners. Logitech mute-change and micpod-connection callbacks reach the
 * weakly held listeners through the notify helpers.
 */
package com.ixlevan.rooms.platform.impl.logitech

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import com.ixlevan.rooms.platform.impl.PlatformSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import logitech.LogitechPlatform
import logitech.hardware.audio.LogitechAudioManager

internal class AudioController : IAudioController {
    /**
     * Weak references keep this controller from holding listeners alive; cleared entries are
     * skipped by the null-safe get() calls.
     */
    private val listeners = mutableSetOf<WeakReference<IAudioListener>>()

    private var audioManager: AudioManager? = null
    fun initAudioManager(context: Context) {
        // Until this runs, setMicrophoneMute reaches only the Logitech wrapper and isMuted returns
        // false.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var logitechWrapper: LogitechAudioManagerWrapper? = null

    fun onPlatformReady(platform: LogitechPlatform) {
        Logger2.log(TAG, "enter")
        // If construction fails, the wrapper stays unset; if registration fails, it is kept with
        // no manager, and its calls become no-ops.
        try {
            logitechWrapper = LogitechAudioManagerWrapper()
            logitechWrapper?.onPlatformReady(platform)
        } catch (t: Throwable) {
            Logger2.log(TAG, "this device unsupported", t)
        }
        // The lists are pushed once the platform is ready, so listeners registered earlier get the
        // device's own model in the names.
        notifyMicrophoneListUpdate()
        listeners.forEach { it.get()?.onSpeakerListUpdate(getSpeakerList()) }
    }

    override fun getMicrophoneList(): List<MicCapability> {
        // Always a single entry whose name embeds the current device model.
        return listOf(MicCapability("0", builtInDeviceName(true), true, true))
    }

    override fun selectMicrophone(microphoneId: String): Boolean {
        // Only id "0" is accepted, and nothing changes either way.
        return microphoneId == "0"
    }

    override fun setMicrophoneMute(muted: Boolean) {
        audioManager?.isMicrophoneMute = muted
        // The Logitech call runs in a main-thread coroutine, so it may finish after this method
        // returns; isMuted reads only AudioManager.
        logitechWrapper?.setMicrophoneMute(muted)
    }

    override fun isMuted(): Boolean {
        return audioManager?.isMicrophoneMute ?: false
    }

    override fun getSpeakerList(): List<SpeakerCapability> {
        return listOf(SpeakerCapability("0", builtInDeviceName(false), true, true))
    }

    override fun selectSpeaker(speakerId: String): Boolean {
        return speakerId == "0"
    }

    override fun registerAudioListener(listener: IAudioListener) {
        // Entries are compared by equals on the referent, and a new weak reference is added only
        // when no existing entry matches.
        listeners.firstOrNull { it.get() == listener } ?: listeners.add(WeakReference(listener))
    }

    override fun unregisterAudioListener(listener: IAudioListener) {
        // Removes entries whose referent equals the listener; entries already cleared are left in
        // place.
        listeners.removeAll { it.get() == listener }
    }

    private fun notifyMicrophoneListUpdate() {
        listeners.forEach { it.get()?.onMicrophoneListUpdate(getMicrophoneList()) }
    }

    private fun notifyMuteChanged(mute: Boolean) {
        listeners.forEach { it.get()?.onMuteChanged(mute) }
    }

    private fun builtInDeviceName(isInput: Boolean): String {
        // Read on every call, so names built after the platform is ready show the device's own
        // model.
        val deviceModel = PlatformSelector.systemController.deviceModel
        return if (isInput) "Built-in Input ($deviceModel)"
        else "Built-in Output ($deviceModel)"
    }

    companion object {
        private const val TAG = "LogitechAudioController"
    }

    /**
     * Declared inner so the Logitech callbacks can call the outer notify methods.
     */
    private inner class LogitechAudioManagerWrapper :
        LogitechAudioManager.AudioServiceCallbackInterface {
        private var logitechManager: LogitechAudioManager? = null
        private val handler = Handler(Looper.getMainLooper())
        private val scope = CoroutineScope(Dispatchers.Main)

        fun onPlatformReady(platform: LogitechPlatform) {
            Logger2.log(TAG, "enter")
            // The nullable cast leaves the manager null if the service is absent; a different type
            // throws, and the catch in the outer onPlatformReady handles it.
            logitechManager = platform.getManager("logitech_audio_service") as LogitechAudioManager?
            logitechManager?.registerAudioListener(this, handler);
        }

        fun setMicrophoneMute(muted: Boolean) = scope.launch {
            try {
                // Failures from setMicMute are logged and swallowed.
                logitechManager?.setMicMute(muted)
            } catch (t: Throwable) {
                Logger2.log(TAG, "not this api", t)
            }
        }

        override fun onMuteChanged(mute: Boolean) {
            notifyMuteChanged(mute)
        }

        override fun onMicpodConnectionChanged(connected: Boolean) {
            // A micpod connection change re-pushes the microphone list, which still holds the same
            // single built-in entry.
            notifyMicrophoneListUpdate()
        }
    }
}
