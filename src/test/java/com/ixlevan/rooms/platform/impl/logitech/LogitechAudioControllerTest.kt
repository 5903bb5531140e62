/*
 * Builds a LogitechPlatform and hands it to an AudioController whose Android AudioManager comes
 * from the same context. It then checks that setMicrophoneMute(true) lands in three places:
 * AudioManager's microphone mute, the platform's "logitech_audio_service" manager, and a
 * registered IAudioListener. initAudioManager and onPlatformReady both run before the mute, and
 * the listener is registered before it too, so it sees the change.
 */
package com.ixlevan.rooms.platform.impl.logitech

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import logitech.LogitechPlatform
import logitech.hardware.audio.LogitechAudioManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** H8: muting the room mutes Android and the Logitech audio service, and the app hears it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class LogitechAudioControllerTest {

    @Test
    fun muteReachesAndroidAndTheLogitechService() {
        val context = RuntimeEnvironment.getApplication()
        var platform: LogitechPlatform? = null
        // createPlatform answers through its callback, and only a ready platform is kept. If the
        // platform never reports ready, platform stays null and the !! below throws.
        LogitechPlatform.createPlatform(context, null, -1) { p, ready -> if (ready) platform = p }
        // Runs the main looper's queued work so that the callback has fired before the platform is
        // used.
        shadowOf(Looper.getMainLooper()).idle()

        val controller = AudioController()
        controller.initAudioManager(context)
        controller.onPlatformReady(platform!!)
        val heard = mutableListOf<Boolean>()
        val listener = object : IAudioListener {
            override fun onMuteChanged(isMuted: Boolean) { heard.add(isMuted) }
            override fun onMicrophoneListUpdate(microphoneList: MutableList<MicCapability>?) {}
            override fun onSpeakerListUpdate(sourceList: MutableList<SpeakerCapability>?) {}
        }
        controller.registerAudioListener(listener) // held weakly: kept here to the end

        controller.setMicrophoneMute(true)
        // Idles the main looper again so that any notification posted there has reached the
        // listener before heard is read.
        shadowOf(Looper.getMainLooper()).idle()

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertTrue(audioManager.isMicrophoneMute)
        assertTrue((platform!!.getManager("logitech_audio_service") as LogitechAudioManager).isMicMute)
        // listOf(true) requires exactly one notification, and it must carry true.
        assertEquals(listOf(true), heard)
        controller.unregisterAudioListener(listener)
    }
}
