/*
 * Implements the audio controller on top of the AudioManager taken from the application instance.
 * Without one, every list is empty, selection fails and mute reads false. Lists are built fresh
 * from the current devices on each call, and a device callback pushes both lists to the weakly
 * held listeners whenever devices come or go. Selection goes by the string form of the device id,
 * matching the ids the capability lists give out.
 */
package com.ixlevan.rooms.platform.impl.stub

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import java.lang.ref.WeakReference

/**
 * Audio of a plain Android device: the microphones and speakers the system AudioManager lists (id
 * the device's id, name its product name), the speaker picked as the communication device, the
 * microphone kept as the input the app records from; muted through the AudioManager.
 */
internal class BuiltInAudioController : IAudioController {
    private val audioManager =
        BaseApplication.getInstance()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    /**
     * Held weakly, so a listener that is never unregistered can still be collected; cleared
     * references are skipped when notifying.
     */
    private val listeners = mutableSetOf<WeakReference<IAudioListener>>()

    /** The microphone picked for the app's recording (AudioRecord.setPreferredDevice takes it); the system's default while null. */
    private var preferredMicrophone: AudioDeviceInfo? = null

    init {
        // Devices plugged in or out: the listeners hear the new lists.
        audioManager?.registerAudioDeviceCallback(object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(added: Array<out AudioDeviceInfo>) = notifyLists()
            override fun onAudioDevicesRemoved(removed: Array<out AudioDeviceInfo>) = notifyLists()
        }, null)
    }

    private fun devices(flag: Int): List<AudioDeviceInfo> = audioManager?.getDevices(flag)?.toList() ?: emptyList()

    private fun notifyLists() {
        listeners.mapNotNull { it.get() }.forEach {
            it.onMicrophoneListUpdate(microphoneList)
            it.onSpeakerListUpdate(speakerList)
        }
    }

    override fun getMicrophoneList(): List<MicCapability> = devices(AudioManager.GET_DEVICES_INPUTS).map {
        // A microphone is main when its type is the built-in mic, and selected only when
        // selectMicrophone kept it. With none kept, no entry is selected.
        MicCapability(it.id.toString(), it.productName.toString(), it.type == AudioDeviceInfo.TYPE_BUILTIN_MIC, it.id == preferredMicrophone?.id)
    }

    override fun getSpeakerList(): List<SpeakerCapability> {
        // communicationDevice exists from Android 12 (S); below that, no speaker is marked
        // selected.
        val inUse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) audioManager?.communicationDevice else null
        return devices(AudioManager.GET_DEVICES_OUTPUTS).map {
            SpeakerCapability(it.id.toString(), it.productName.toString(), it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, it.id == inUse?.id)
        }
    }

    override fun selectMicrophone(microphoneId: String): Boolean {
        // An unknown id leaves the previous choice unchanged and returns false.
        preferredMicrophone = devices(AudioManager.GET_DEVICES_INPUTS).firstOrNull { it.id.toString() == microphoneId } ?: return false
        return true
    }

    override fun selectSpeaker(speakerId: String): Boolean {
        val speaker = devices(AudioManager.GET_DEVICES_OUTPUTS).firstOrNull { it.id.toString() == speakerId } ?: return false
        // Below Android 12 the speaker can be found but not applied, so this returns false.
        // Otherwise the result is what setCommunicationDevice returns.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && audioManager?.setCommunicationDevice(speaker) == true
    }

    /**
     * Listeners hear onMuteChanged only when the system mute state actually changes.
     */
    override fun setMicrophoneMute(mute: Boolean) {
        val manager = audioManager ?: return
        // The early return keeps repeated calls quiet; for example, muting twice notifies once.
        if (manager.isMicrophoneMute == mute) return
        manager.isMicrophoneMute = mute
        listeners.mapNotNull { it.get() }.forEach { it.onMuteChanged(mute) }
    }

    override fun isMuted(): Boolean = audioManager?.isMicrophoneMute ?: false

    override fun registerAudioListener(listener: IAudioListener) {
        // Compared by referent, so registering the same listener twice keeps one entry.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    override fun unregisterAudioListener(listener: IAudioListener) {
        listeners.removeAll { it.get() == listener }
    }
}
