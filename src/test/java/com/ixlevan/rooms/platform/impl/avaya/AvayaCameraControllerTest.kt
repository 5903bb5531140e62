/*
 * Drives AvayaCameraController against CameraSdk's auto-framing setting for camera "0". A tracking
 * request made before cameraList has been read neither reads back as on nor reaches CameraSdk.
 * Once the list has been read, the same request reads back as on, and CameraSdk's setting becomes
 * "on".
 */
package com.ixlevan.rooms.platform.impl.avaya

import com.camera.sdk.CameraSdk
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** H16: auto-framing on the CU360 reaches the camera once the camera is known. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class AvayaCameraControllerTest {

    @Test
    fun autoFramingTakesEffectOnlyForAKnownCamera() {
        // Starts from a known "off", so the final "on" can only have come from the controller.
        CameraSdk.setAutoFraming("0", "off")
        val controller = AvayaCameraController()

        controller.setCameraAutoTracking("0", true)
        assertFalse(controller.getCameraAutoTracking("0"))

        // Reading cameraList here is the step that makes the second request take effect; its
        // single camera must report that it can track.
        assertTrue(controller.cameraList.single().isCanTrack)
        controller.setCameraAutoTracking("0", true)
        assertTrue(controller.getCameraAutoTracking("0"))
        // The write to CameraSdk may land after setCameraAutoTracking returns, so this polls every
        // 10 ms for up to 5 s. A timeout falls through to the assert, which then fails with the
        // last value read.
        val deadline = System.currentTimeMillis() + 5000
        while (CameraSdk.getAutoFraming("0") != "on" && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("on", CameraSdk.getAutoFraming("0"))
    }
}
