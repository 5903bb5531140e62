package com.ixlevan.rooms.platform.impl.stub

import android.content.Context
import android.media.AudioManager
import android.os.Build
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import java.lang.ref.WeakReference

/**
 * Audio of a plain Android device: one built-in microphone and one built-in speaker, both id "0",
 * muted through the system AudioManager.
 */
internal class BuiltInAudioController : IAudioController {
    private val audioManager =
        BaseApplication.getInstance()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private val listeners = mutableSetOf<WeakReference<IAudioListener>>()

    override fun getMicrophoneList(): List<MicCapability> =
        listOf(MicCapability(DEVICE_ID, "Built-in Input (${Build.MODEL})", true, true))

    override fun getSpeakerList(): List<SpeakerCapability> =
        listOf(SpeakerCapability(DEVICE_ID, "Built-in Output (${Build.MODEL})", true, true))

    override fun selectMicrophone(microphoneId: String): Boolean = microphoneId == DEVICE_ID

    override fun selectSpeaker(speakerId: String): Boolean = speakerId == DEVICE_ID

    /**
     * Listeners hear onMuteChanged only when the system mute state actually changes.
     */
    override fun setMicrophoneMute(mute: Boolean) {
        val manager = audioManager ?: return
        if (manager.isMicrophoneMute == mute) return
        manager.isMicrophoneMute = mute
        listeners.mapNotNull { it.get() }.forEach { it.onMuteChanged(mute) }
    }

    override fun isMuted(): Boolean = audioManager?.isMicrophoneMute ?: false

    override fun registerAudioListener(listener: IAudioListener) {
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    override fun unregisterAudioListener(listener: IAudioListener) {
        listeners.removeAll { it.get() == listener }
    }

    companion object {
        private const val DEVICE_ID = "0"
    }
}
