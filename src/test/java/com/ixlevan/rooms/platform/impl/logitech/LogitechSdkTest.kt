package com.ixlevan.rooms.platform.impl.logitech

import android.os.Looper
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** P2: a Rally Bar Mini started as the host gets its PTZ camera and its own model name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class LogitechSdkTest {

    @Test
    fun hostGetsItsCameraAndModelName() {
        ShadowBuild.setManufacturer("Logitech")
        ShadowBuild.setModel("VR0020")
        var ready = false
        val sdk = LogitechSdk()
        sdk.setPlatformListener(object : IPlatformListener { override fun onPlatformReady() { ready = true } })
        sdk.connectPlatform(RuntimeEnvironment.getApplication(), true)
        val deadline = System.currentTimeMillis() + 5000
        while (sdk.cameraController.cameraList?.singleOrNull()?.isSelected != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(ready)
        assertEquals("Logitech Rally Bar Mini", sdk.systemController.deviceModel)
        val camera = sdk.cameraController.cameraList!!.single()
        assertTrue(camera.isCanPan && camera.isCanZoom)

        sdk.cameraController.setCameraAutoTracking(camera.cameraId, true)
        assertTrue(sdk.cameraController.getCameraAutoTracking(camera.cameraId))
    }
}
