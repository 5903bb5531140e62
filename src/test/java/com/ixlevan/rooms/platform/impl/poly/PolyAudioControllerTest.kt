package com.ixlevan.rooms.platform.impl.poly

import com.ixlevan.rooms.platform.impl.PlatformTestApp
import com.poly.polyos.PolyOsListener
import com.poly.polyos.PolyOsManager
import com.poly.polyos.app.AppState
import com.poly.polyos.app.IPolyAppCallBacks
import com.poly.polyos.app.IPolyAppListener
import com.poly.polyos.audio.IPolyAudioListener
import com.poly.polyos.audio.IPolyAudioService
import com.poly.polyos.settings.IPolySettingsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** H17: on Poly the built-in microphone can be listed and chosen only while PolyOS reports it ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class PolyAudioControllerTest {

    private class Audio : IPolyAudioService {
        var ready = false
        override fun muteMicrophone(mute: Boolean) = true
        override fun isMicrophoneMuted() = false
        override fun isMicrophoneReady() = ready
        override fun setVolume(uint32: Int) {}
        override fun getVolume() = 0
        override fun registerAudioListener(listener: IPolyAudioListener?) {}
        override fun unRegisterAudioListener(listener: IPolyAudioListener?) {}
    }

    private val callbacks = object : IPolyAppCallBacks {
        override fun getSettingsService(): IPolySettingsService? = null
        override fun getAppState(): AppState = AppState()
        override fun registerAppStateListener(listener: IPolyAppListener?) {}
        override fun unRegisterAppStateListener(listener: IPolyAppListener?) {}
    }

    @Test
    fun microphoneIsChosenOnlyWhenReady() {
        val audio = Audio()
        val manager = object : PolyOsManager(RuntimeEnvironment.getApplication(), callbacks, PolyOsListener {}) {
            override fun getAudioService(): IPolyAudioService = audio
        }
        val controller = AudioController()
        controller.bind(manager)

        assertNull(controller.microphoneList)
        assertFalse(controller.selectMicrophone("0"))

        audio.ready = true
        assertEquals("0", controller.microphoneList!!.single().id)
        assertTrue(controller.selectMicrophone("0"))
        assertFalse(controller.selectMicrophone("1"))
        manager.destroy()
    }
}
