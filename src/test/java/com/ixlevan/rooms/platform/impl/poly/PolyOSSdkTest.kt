/*
 * Connects PolyOSSdk on a device whose model is PolyStudioX50, registers the Poly OS service
 * through Device.polyOs, and waits for the platform listener. It then reads the single camera name
 * and microphone name, starts a zoom-in on that camera, and waits for the service's camera zoom to
 * move. Last, it checks the service's sleep timeout.
 */
package com.ixlevan.rooms.platform.impl.poly

import android.os.Looper
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import com.ixlevan.rooms.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** P1: on a Poly Studio the platform binds the Poly OS service, becomes ready, and its camera moves through the SDK's Binder calls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class PolyOSSdkTest {

    /**
     * Polls done every 10 ms of wall time for at most 5 s, advancing the main looper's clock by
     * step on each pass. With the default zero step only work already due runs. With a 100 ms
     * step, a 10 s delayed retry comes due after 100 passes, about 1 s of wall time, well within
     * the limit.
     */
    private fun until(step: Duration = Duration.ZERO, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(10)
        }
    }

    @Test
    fun platformBecomesReadyAndMovesTheCamera() {
        ShadowBuild.setModel("PolyStudioX50")
        val app = RuntimeEnvironment.getApplication()
        var ready = false
        val sdk = PolyOSSdk()
        sdk.setPlatformListener(object : IPlatformListener { override fun onPlatformReady() { ready = true } })
        // The service is registered only after connectPlatform, so the platform's first bind can
        // happen before the service exists.
        sdk.connectPlatform(app, false)
        val service = Device.polyOs(app)
        until(Duration.ofMillis(100)) { ready } // a bind attempt that misses the service is retried after 10 s of the device's clock
        assertTrue(ready)

        val camera = sdk.cameraController.cameraList!!.single()
        assertEquals("Poly X50", camera.name)
        assertEquals("Built-in Input (PolyStudioX50)", sdk.audioController.microphoneList!!.single().name)

        sdk.cameraController.startMoving(camera.cameraId, EPtzAction.ZOOM_IN)
        // Zoom is polled until it leaves 0, and must then be exactly 10.
        until { service.camera.zoom > 0 }
        assertEquals(10, service.camera.zoom)
        // A Poly Studio is the room's primary device: it is kept from sleeping.
        assertEquals(0, service.system.sleepTimeOut)
    }
}
