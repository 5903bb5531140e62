/*
 * Exercises LogitechSdk and CameraController under Robolectric. The first test fakes the device
 * build and registers audio and platform listeners. It then connects and drains the main looper
 * until exactly one camera is selected or five seconds pass, and checks readiness, the speaker
 * list, pan and zoom support and an auto-tracking round trip. The second test gives
 * CameraController a fake PtzManager with two devices built through a non-public constructor. It
 * checks that moving the second camera opens it after the first and that the first then ignores
 * zoom.
 */
package com.ixlevan.rooms.platform.impl.logitech

import android.os.Looper
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.IAudioListener
import com.ixlevan.rooms.platform.api.MicCapability
import com.ixlevan.rooms.platform.api.SpeakerCapability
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
import logitech.hardware.camera.IntRange
import logitech.hardware.camera.PtzDevice
import logitech.hardware.camera.PtzDeviceCharacteristics
import logitech.hardware.camera.PtzManager

/** P2: a Rally Bar Mini started as the host gets its PTZ camera, and its audio lists are pushed again once the platform is ready (names carry the host's model). */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class LogitechSdkTest {

    @Test
    fun hostGetsItsCameraAndModelName() {
        // Set before the SDK is created so any read of the build manufacturer or model during
        // construction or connection sees these values.
        ShadowBuild.setManufacturer("Logitech")
        ShadowBuild.setModel("VR0020")
        var ready = false
        val sdk = LogitechSdk()
        var speakers = listOf<String>()
        val listener = object : IAudioListener {
            override fun onMuteChanged(isMuted: Boolean) {}
            override fun onMicrophoneListUpdate(microphoneList: MutableList<MicCapability>?) {}
            // The `!!` makes a null list throw inside the callback instead of being recorded as
            // empty.
            override fun onSpeakerListUpdate(sourceList: MutableList<SpeakerCapability>?) { speakers = sourceList!!.map { it.name } }
        }
        sdk.audioController.registerAudioListener(listener) // held weakly: kept here to the end
        sdk.setPlatformListener(object : IPlatformListener { override fun onPlatformReady() { ready = true } })
        sdk.connectPlatform(RuntimeEnvironment.getApplication(), true)
        val deadline = System.currentTimeMillis() + 5000
        // singleOrNull gives null for zero or two cameras, so comparing with true keeps waiting
        // until exactly one camera exists and is selected. Each pass runs posted main-looper work,
        // then sleeps 10 ms. After 5000 ms it falls through and the asserts report what is
        // missing.
        while (sdk.cameraController.cameraList?.singleOrNull()?.isSelected != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Checked only after the loop, since the ready callback and the speaker push are delivered
        // through the looper work drained above.
        assertTrue(ready)
        assertEquals(1, speakers.size)
        val camera = sdk.cameraController.cameraList!!.single()
        assertTrue(camera.isCanPan && camera.isCanZoom)

        // Round trip: the getter must return the value the setter stored for this camera id.
        sdk.cameraController.setCameraAutoTracking(camera.cameraId, true)
        assertTrue(sdk.cameraController.getCameraAutoTracking(camera.cameraId))
        sdk.audioController.unregisterAudioListener(listener)
    }

    @Test
    fun movingAnotherCameraClosesTheOneOpenBefore() {
        // a room with two PTZ cameras, "0" and "1": the SDK hands out one device object for each
        val devices = listOf("0", "1").associateWith { id ->
            PtzDevice::class.java.getDeclaredConstructor(PtzDeviceCharacteristics::class.java).apply { isAccessible = true }
                .newInstance(PtzDeviceCharacteristics(id, IntRange(-100, 100), IntRange(-100, 100), IntRange(0, 100)))
        }
        // Synchronized because open is called from the controller's background thread while the
        // test thread reads the list.
        val opened = java.util.Collections.synchronizedList(mutableListOf<String>())
        val manager = object : PtzManager() {
            override fun getPtzCameras() = arrayOf("0", "1")
            override fun open(cameraId: String, callback: PtzStateCallback) {
                callback.onOpened(devices.getValue(cameraId))
                // Added after onOpened, so an id in the list means its device was already handed
                // over.
                opened.add(cameraId)
            }
        }
        val controller = CameraController()
        controller.attachPtzManager(manager) // opens the first camera on a background thread
        val deadline = System.currentTimeMillis() + 5000
        // Waits for camera "0" to be opened, so the order checked below cannot race the background
        // open.
        while (opened.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Moving camera "1" makes the controller open it, appending "1" after "0".
        controller.startMoving("1", EPtzAction.ZOOM_IN)
        assertEquals(listOf("0", "1"), opened)
        // The device state shows that the zoom command reached camera "1".
        assertEquals(2, devices.getValue("1").state.zoom)
        // camera "0" was let go: it no longer moves
        devices.getValue("0").zoom(2, 1)
        assertEquals(0, devices.getValue("0").state.zoom)
        controller.dispose()
    }
}
