/*
 * Lists Camera2 devices for WebRTC as at most one front camera, then at most one back camera, then
 * every external camera. It also creates capturers of this package's Camera2Capturer subclass.
 * getDeviceNames filters camera IDs by lens facing, using the CameraManager fetched once in the
 * constructor. isSupportCamera2Mode is a separate check that reads every camera's hardware level.
 */
package com.selvedex.pal.rcv.capture;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraVideoCapturer;

public class RcvCamera2Enumerator extends Camera2Enumerator {

    private static final String TAG = "RcvCamera2Enumerator";
    private Context context;
    /**
     * Fetched once in the constructor and reused by getDeviceNames; the support check fetches its
     * own manager.
     */
    private CameraManager mCameraManager;

    public RcvCamera2Enumerator(Context context) {
        super(context);
        this.context = context;
        mCameraManager = (CameraManager) context
                .getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public String[] getDeviceNames() {
        return getSingletonTypeCameraList(mCameraManager).toArray(new String[0]);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName,
                                              CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // Each call passes a new enumerator built on the same context to the capturer.
        return new RcvCamera2Capturer(
                context, deviceName, new RcvCamera2Enumerator(context), eventsHandler);
    }

    /**
     * Returns true only if every camera reports a hardware level above LEGACY. A missing level, a
     * LEGACY camera or an access failure gives false. A device with no camera IDs gives true,
     * because the loop never runs.
     */
    public boolean isSupportCamera2Mode() {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return false;
        }

        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer supportLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (supportLevel == null || supportLevel.intValue() == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
        } catch (CameraAccessException e) {
            RcvPalLog.e(TAG, "Cannot access camera", e);
            return false;
        }

        return true;
    }

    /**
     * Exceptions caught here come from reading the ID list, before anything is added, so the
     * result is then empty; the filters catch their own per-camera failures.
     */
    private List<String> getSingletonTypeCameraList(CameraManager manager) {
        List<String> cameraList = new ArrayList<>();
        try {
            String[] cameraIdList = mCameraManager.getCameraIdList();
            List<String> frontCameraList = filterCameraIdFacing(
                    manager, cameraIdList, CameraMetadata.LENS_FACING_FRONT);
            List<String> backCameraList = filterCameraIdFacing(
                    manager, cameraIdList, CameraMetadata.LENS_FACING_BACK);
            List<String> externalCameraList = new ArrayList<>();
            // LENS_FACING_EXTERNAL exists from API 23 (M), so older devices report no external
            // cameras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                externalCameraList = filterCameraIdFacing(
                        manager, cameraIdList, CameraMetadata.LENS_FACING_EXTERNAL);
            }
            // Only the first ID of each facing is kept, so a device with two back lenses listed as
            // IDs 0 and 2 reports just 0.
            cameraList.add(getFirstOrNull(frontCameraList));
            cameraList.add(getFirstOrNull(backCameraList));
            for (String externalCamera : externalCameraList) {
                cameraList.add(externalCamera);
            }

            // Drops the null placeholders for a missing front or back camera; with only back
            // camera 0 and external camera 3, [null, 0, 3] becomes [0, 3].
            cameraList.removeAll(Collections.singleton(null));
        } catch (CameraAccessException e) {
            RcvPalLog.e(TAG, "Camera device has been disconnected.", e);
        } catch (IllegalArgumentException e) {
            RcvPalLog.e(TAG, "CameraId does not match any known camera device.", e);
        }
        return cameraList;
    }

    /**
     * Scans IDs in the order given and keeps those whose lens facing equals facing. If reading one
     * camera's characteristics throws, the scan stops and the IDs matched so far are returned.
     */
    private List<String> filterCameraIdFacing(CameraManager manager, String[] cameraIdList, int facing) {
        List<String> cameraList = new ArrayList<>();
        try {
            for (String cameraId : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
                Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                // The null check comes first because LENS_FACING may be absent, and unboxing null
                // would throw.
                if (lensFacing != null && lensFacing == facing) {
                    cameraList.add(cameraId);
                }
            }
        } catch (CameraAccessException e) {
            RcvPalLog.e(TAG, "Camera device has been disconnected.", e);
        } catch (IllegalArgumentException e) {
            RcvPalLog.e(TAG, "CameraId does not match any known camera device.", e);
        }

        return cameraList;
    }

    /**
     * Returns null for a null or empty list; getSingletonTypeCameraList later removes that null.
     */
    private <T> T getFirstOrNull(List<T> list) {
        return list == null || list.size() == 0 ? null : list.get(0);
    }
}
