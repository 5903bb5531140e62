package com.ixlevan.rooms.platform.api;

import java.util.List;

/**
 * Callbacks for camera list and tracking changes.
 */
public interface ICameraListener {
    /**
     * Response with the camera list changed
     */
    void onCameraListChanged(List<CameraCapability> cameraList);

    /**
     * Response auto tracking changed
     * See {setCameraAutoTracking}
     *
     * @param enabled
     */
    void onCameraTrackingChanged(boolean enabled);
}
