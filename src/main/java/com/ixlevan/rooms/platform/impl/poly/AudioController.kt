/*
 * Adapts the PolyOS audio service to IAudioController and reports one built-in microphone and one
 * built-in speaker, both named after Build.MODEL. Both exist only while the service says the
 * microphone is ready. bind stores the manager, registers audioListener and pushes the current
 * lists to listeners. After that, readiness changes push both lists again and mute changes are
 * passed on. Listeners are held through weak references. Before bind, the manager is null, so the
 * lists are null, isMuted is false and selectMicrophone fails.
 */
package com.ixlevan.rooms.platform.impl.poly

import android.os.Build
import com.selvedex.uikit.util.Logger2
import com.poly.polyos.PolyOsManager
import com.poly.polyos.audio.IPolyAudioListener
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioController : IAudioController {
    /**
     * Coroutines launched here are dispatched to the Android main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var polyOsManager: PolyOsManager? = null


    private val audioListener = object : IPolyAudioListener {
        override fun onVolumeChanged(volume: Int) {
            // do nothing
        }

        override fun onMuteChanged(isMuted: Boolean) {
            Logger2.info(TAG, "(AudioController.kt:104) onMuteChanged enter Mute:$isMuted")
            // The listeners field is declared further down, but by the time a callback arrives it
            // has been initialized, because bind registers this object only after construction.
            for (ref in listeners) {
                ref.get()?.onMuteChanged(isMuted)
            }
        }

        // Both lists are rebuilt from isMicrophoneReady, so a ready event yields one-item lists
        // and a not-ready event yields null for both.
        override fun onMicrophoneReady() {
            Logger2.info(TAG, "(AudioController.kt:111) onMicrophoneReady enter")
            notifySpeakerListUpdate()
            notifyMicrophoneListUpdate()
        }

        override fun onMicrophoneNotReady() {
            Logger2.info(TAG, "(AudioController.kt:117) onMicrophoneNotReady Enter")
            notifySpeakerListUpdate()
            notifyMicrophoneListUpdate()
        }


    }

    /**
     * Calls the update methods right away so that listeners registered before bind learn the
     * current state without waiting for an event.
     */
    fun bind(polyOsManager: PolyOsManager) {
        this.polyOsManager = polyOsManager
        this.polyOsManager?.audioService?.registerAudioListener(audioListener)
        notifySpeakerListUpdate()
        notifyMicrophoneListUpdate()
    }

    /**
     * For a model string "ABC", the single entry has id "0" and name "Built-in Input (ABC)".
     */
    override fun getMicrophoneList(): List<MicCapability>? {
        return if (polyOsManager?.audioService?.isMicrophoneReady == true) {
            listOf(
                    MicCapability(
                            MIC_ID,
                            String.format(MIC_NAME_TEMPLATE, Build.MODEL),
                            true,
                            true
                    )
            )
        } else null
    }

    override fun selectMicrophone(microphoneId: String): Boolean {
        // Nothing is switched here; it only reports true for id "0" while the microphone is ready.
        return polyOsManager?.audioService?.isMicrophoneReady == true && microphoneId == MIC_ID
    }

    override fun setMicrophoneMute(mute: Boolean) {
        // Mute is applied asynchronously, so isMuted read straight after this call may still
        // return the previous state.
        scope.launch {
            polyOsManager?.audioService?.muteMicrophone(mute)
        }

    }

    override fun isMuted(): Boolean {
        return polyOsManager?.audioService?.isMicrophoneMuted ?: false
    }

    // The built-in speaker is reported only while the microphone is ready
    override fun getSpeakerList(): List<SpeakerCapability>? {
        return if (polyOsManager?.audioService?.isMicrophoneReady == true)
            listOf(SpeakerCapability(
                    SPEAKER_ID,
                    String.format(SPEAKER_NAME_TEMPLATE, Build.MODEL),
                    true,
                    true
            ))
        else null
    }

    /**
     * Unlike selectMicrophone, this accepts "0" whether or not the service is bound or ready.
     */
    override fun selectSpeaker(speakerId: String): Boolean {
        return speakerId == SPEAKER_ID
    }

    private val listeners = mutableSetOf<WeakReference<IAudioListener>>()
    override fun registerAudioListener(listener: IAudioListener) {
        // Listeners are compared by the object each reference points to, because WeakReference
        // does not compare by that object, so the set alone would not drop duplicates.
        val existListener = listeners.find { it.get() == listener }
        if (existListener == null) {
            listeners.add(WeakReference<IAudioListener>(listener))
        }
    }

    override fun unregisterAudioListener(listener: IAudioListener) {
        listeners.removeAll { it.get() == listener }
    }

    /**
     * getMicrophoneList is evaluated once per live listener, and a cleared reference is skipped.
     */
    private fun notifyMicrophoneListUpdate() {
        for (ref in listeners) {
            ref.get()?.onMicrophoneListUpdate(getMicrophoneList())
        }
    }

    private fun notifySpeakerListUpdate() {
        for (ref in listeners) {
            ref.get()?.onSpeakerListUpdate(getSpeakerList())
        }
    }

    companion object {
        private const val TAG = "PolyAudioVideoController"
        private const val MIC_ID = "0"
        private const val MIC_NAME_TEMPLATE = "Built-in Input (%s)"

        private const val SPEAKER_ID = "0"
        private const val SPEAKER_NAME_TEMPLATE = "Built-in Output (%s)"
    }
}
