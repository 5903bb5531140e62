/*
 * Builds the camera list from camera2 characteristics: cameras are grouped by lens facing, and the
 * first front camera, the back camera with the largest sensor pixel array and every external
 * camera are reported in that order. Names for all entries come from getCameraName, which combines
 * Build.MODEL with the lens facing. Both methods depend on cameraManager and give null or a
 * fallback name when it is absent. Listener registration, camera selection, auto tracking and PTZ
 * movement are no-ops or return false.
 */
package com.ixlevan.rooms.platform.impl.stub

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.util.Size
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.platform.api.CameraCapability
import com.ixlevan.rooms.platform.api.EPtzAction
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICameraListener

class CameraControllerImpl : ICameraController {
    /**
     * Null when the camera service lookup does not yield a CameraManager; getCameraList then
     * returns null, and getCameraName returns the fallback name.
     */
    private val cameraManager =
        BaseApplication.getInstance().getSystemService(Context.CAMERA_SERVICE) as? CameraManager

    override fun registerCameraListener(listener: ICameraListener) {
    }

    override fun unregisterCameraListener(listener: ICameraListener) {
    }

    override fun getCameraList(): List<CameraCapability>? {
        val cameraManager = this.cameraManager ?: return null
        val cameraIdList = cameraManager.cameraIdList
        // Each pair holds the characteristics first and the camera id second, in cameraIdList
        // order.
        val cameraIdToCharacteristics = cameraIdList.map { id ->
            cameraManager.getCameraCharacteristics(id) to id
        }
        // A camera whose LENS_FACING is null lands under a null key, and that key is never read
        // below.
        val grouping = cameraIdToCharacteristics.groupBy {
            it.first.get(CameraCharacteristics.LENS_FACING)
        }
        val cameras = mutableListOf<CameraCapability>()
        // Front Camera
        val frontCandidate = grouping[CameraCharacteristics.LENS_FACING_FRONT]?.firstOrNull()
        // Only the first front camera in id order is listed; this entry differs from the back
        // entry only in its last flag.
        if (frontCandidate != null) {
            cameras.add(
                CameraCapability(
                    frontCandidate.second,
                    false,
                    false,
                    false,
                    false,
                    getCameraName(frontCandidate.second),
                    true,
                    true
                )
            )
        }

        // Find back camera with max resolution
        val info = grouping[CameraCharacteristics.LENS_FACING_BACK]
        val maxCandidate = info?.let {
            if (info.isEmpty()) {
                null
            } else {
                // The search starts from the first back camera, and a missing pixel array size
                // counts as an area of 0.
                var maxCandidate = info.first()
                var maxVal =
                    maxCandidate.first.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE)
                        ?.pixelArea() ?: 0L
                if (info.size > 1) {
                    // The loop compares the first element against itself again, which changes
                    // nothing. Because the comparison is strict, ties keep the earlier camera:
                    // areas 12,000,000 (4000x3000) and 12,192,768 (4032x3024) select the second
                    // camera, while two equal areas keep the first.
                    for (candidate in info.iterator()) {
                        val size = candidate.first.get(
                            CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE
                        )?.pixelArea() ?: 0L
                        if (maxVal < size) {
                            maxCandidate = candidate
                            maxVal = size
                        }
                    }
                }

                maxCandidate
            }
        }

        if (maxCandidate != null) {
            cameras.add(
                CameraCapability(
                    maxCandidate.second,
                    false,
                    false,
                    false,
                    false,
                    getCameraName(maxCandidate.second),
                    true,
                    false
                )
            )
        }

        // Every external camera is listed, in id order, with both trailing flags false.
        val externalCameras = grouping[CameraCharacteristics.LENS_FACING_EXTERNAL]
        if (externalCameras != null) {
            for (id in externalCameras) {
                val cameraId = id.second
                cameras.add(
                    CameraCapability(
                        cameraId,
                        false,
                        false,
                        false,
                        false,
                        getCameraName(cameraId),
                        false,
                        false
                    )
                )
            }
        }

        return cameras
    }

    private fun Size.pixelArea():Long {
        // Widening width to Long before the multiplication keeps large sensor areas from
        // overflowing Int.
        return width.toLong() * height
    }

    override fun getCameraName(cameraId: String): String {
        if (cameraManager == null) {
            return "Unknown Camera"
        }

        // Any exception from the characteristics lookup, such as one for an unknown id, falls
        // through to the fallback name.
        try {
            val character = cameraManager.getCameraCharacteristics(cameraId)
            val facing = character.get(CameraCharacteristics.LENS_FACING)
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                return "${Build.MODEL} External Camera"
            } else {
                // The Back or Front suffix is added only when the device reports more than one
                // camera id. For example, two cameras give "<model> Back" for the back lens, while
                // a single camera gives just the model.
                return "${Build.MODEL}${
                    if (cameraManager.cameraIdList.size > 1) {
                        when (facing) {
                            CameraCharacteristics.LENS_FACING_BACK -> " Back"
                            CameraCharacteristics.LENS_FACING_FRONT -> " Front"
                            else -> ""
                        }
                    } else {
                        ""
                    }
                }"
            }
        } catch (e: Exception) {
            return "Unknown Camera"
        }
    }

    override fun selectCamera(cameraId: String): Boolean {
        // Selection is never supported, so callers always get false.
        return false
    }

    override fun setCameraAutoTracking(cameraId: String, enabled: Boolean) {
    }

    override fun getCameraAutoTracking(cameraId: String): Boolean {
        // Always false, matching the no-op setter.
        return false
    }

    override fun startMoving(cameraId: String, action: EPtzAction) {
    }

    override fun stopMoving(cameraId: String) {
    }
}
