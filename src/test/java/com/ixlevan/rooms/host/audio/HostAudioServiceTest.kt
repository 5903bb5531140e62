package com.ixlevan.rooms.host.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.standin.CoreEvents
import com.selvedex.pal.rcv.audio.RcvAudioRoute
import com.ixlevan.audio.AudioRouteUtils
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import com.ixlevan.rooms.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers

/** The room display reports its own speakers and microphones and carries out the controller's audio settings: the devices it picks (on the platform), the volume it sets, the speaker test it starts and stops. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.host.audio.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class HostAudioServiceTest {
    private val chosen = mutableListOf<String?>()
    private val listener = object : HostAudioService.HostAudioListener { // the service holds it weakly: kept by the test
        override fun onMicDeviceChanged(device: IHardwareInfo?) { chosen.add(device?.name) }
        override fun onSpeakerDeviceChanged(device: IHardwareInfo?) { chosen.add(device?.name) }
        override fun onVolumeChanged(volume: Float) {}
    }

    @Test
    fun theControllersDevicesVolumeAndSpeakerTestReachTheRoom() {
        val app = RuntimeEnvironment.getApplication()
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // the app bundle's files (the test sound), as the app's PAL start sets them up
        ReflectionHelpers.setField(PalFactoryImpl.getInstance(), "mFileStorageProvider",
            ReflectionHelpers.callConstructor(Class.forName("com.ixlevan.pal.impl.FileStorageProviderImpl"), ReflectionHelpers.ClassParameter.from(Context::class.java, app)))
        CoreEvents.signIn()
        HostServices.init(app)
        HostServices.audioService.addListener(listener)
        // the room's speakers and microphones are plugged in: the platform reports them to the core
        val audio = app.getSystemService(AudioManager::class.java)!!
        Device.audio(audio)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CoreEvents.device("microphone Ceiling Mic") && CoreEvents.device("speaker HDMI Out"))
        CoreEvents.volume(35)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Ceiling Mic", "HDMI Out"), chosen.takeLast(2))
        assertEquals("HDMI Out", audio.communicationDevice?.productName)

        // the volume is set on the audio thread: 35% of the voice call stream's 7 steps
        for (i in 0 until 100) if (audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL) != 3) Thread.sleep(20)
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL))

        // the test sound's path is resolved on a background thread at start
        val tester: SpeakerTestPlayer = ReflectionHelpers.getField(HostServices.audioService, "speakerTester")
        for (i in 0 until 100) if (ReflectionHelpers.getField<Any?>(tester, "soundUri") == null) Thread.sleep(20)
        CoreEvents.deviceTest("speaker on")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(players.last()).isReallyPlaying)
        CoreEvents.deviceTest("speaker off")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shadowOf(players.last()).isReallyPlaying)
    }

    @Test
    fun theCallsSpeakerOverrideTurnedOffLeavesTheSpeaker() {
        // a device with a loudspeaker and an earpiece; the call starts on the earpiece
        val app = RuntimeEnvironment.getApplication()
        val audio = app.getSystemService(AudioManager::class.java)!!
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(), false)
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build(), false)
        ReflectionHelpers.setStaticField(AudioRouteUtils::class.java, "sInstance", null) // made for this test's application
        AudioRouteUtils.initAudioRoute(app, null, Handler(Looper.getMainLooper()))
        val route = RcvAudioRoute(app)
        route.start(EAudioRouteType.BUILT_IN_RECEIVER)
        route.overrideRoute(true)
        assertTrue(audio.isSpeakerphoneOn)
        route.overrideRoute(false)
        assertFalse(audio.isSpeakerphoneOn)
        assertEquals(EAudioRouteType.BUILT_IN_RECEIVER, route.currentRoute())
        route.stop()
    }
}
