/*
 * Sends ControllerCameraService a pan before any camera is known, then a device report listing two
 * cameras, then a zoom and an auto-framing request. The listener keeps each action result, the
 * latest camera names and the latest auto-framing state. The assertions check these together with
 * the service's own getAutoFramingStatus.
 */
package com.ixlevan.rooms.controller.camera

import android.os.Looper
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.PtzAction
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C18: the cameras the host reports reach the controller; a move is taken once a camera is in use, and auto-framing comes back on. */
@RunWith(RobolectricTestRunner::class)
class ControllerCameraServiceTest {

    @Test
    fun reportedCameraTakesMovesAndAutoFraming() {
        val service = ControllerCameraService()
        val results = mutableListOf<Boolean>()
        var cameras = listOf<String>()
        var autoFraming = false
        val listener = object : CameraListener { // held weakly: kept here to the end
            override fun onActionResult(action: PtzAction?, result: Boolean, isLongPress: Boolean) { results.add(result) }
            override fun onCameraListChanged(validDevices: List<IHardwareInfo>) { cameras = validDevices.map { it.name } }
            override fun onAutoFramingChanged(on: Boolean, isHostPreview: Boolean) { autoFraming = on }
        }
        service.addListener(listener)

        // No camera has been reported yet, so this pan's result is the false at the start of
        // results.
        service.performClickAction(PtzAction.PAN_LEFT)
        shadowOf(Looper.getMainLooper()).idle()
        // The speaker and volume parts of the report do not enter the camera list.
        assertTrue(CoreEvents.devices("camera Main, USB Cam; speaker Room; volume 60"))
        shadowOf(Looper.getMainLooper()).idle()
        service.performClickAction(PtzAction.ZOOM_IN)
        service.setAutoFraming(true, false, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Main", "USB Cam"), cameras)
        assertEquals(listOf(false, true), results)
        // Both the listener and the service must report auto-framing on.
        assertTrue(autoFraming && service.getAutoFramingStatus(false))
        service.removeListener(listener)
    }
}
