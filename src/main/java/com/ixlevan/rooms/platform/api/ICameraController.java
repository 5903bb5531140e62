package com.ixlevan.rooms.platform.api;

import java.util.List;

/**
 * Camera selection, tracking and PTZ control, all addressed by cameraId.
 */
public interface ICameraController {

    /**
     * Configure a Camera to be the primary Camera. Steps to perform selecting update
     *
     * @param cameraId unique id of the camera
     * @return whether the select operation success or not
     */
    boolean selectCamera(String cameraId);

    /**
     * Open or close the auto tracking for a Camera
     *
     * @param isEnabled the state of tracking state
     */
    void setCameraAutoTracking(String cameraId, boolean isEnabled);

    /**
     * Get the List of Cameras in the room, return empty list if no Cameras are Avaliable.
     *
     * @return List of the CameraCapability
     */
    List<CameraCapability> getCameraList();

    /**
     * Get the Camera's name
     *
     * @return camera display name
     */
    String getCameraName(String cameraId);

    /**
     * It is used to indicate whether the camera tracking is on
     *
     * @param cameraId
     * @return true if tracking on, otherwise false
     */
    boolean getCameraAutoTracking(String cameraId);

    /**
     * Start camera moving or zoom
     *
     * @param action the PTZ action to perform
     */
    void startMoving(String cameraId, EPtzAction action);

    /**
     * Stop moving, see startMoving
     */
    void stopMoving(String cameraId);

    /**
     * A listener interface on camera changed event
     */
    void registerCameraListener(ICameraListener cameraListener);

    /**
     * Unregister the camera change listener
     *
     * @param cameraListener
     */
    void unregisterCameraListener(ICameraListener cameraListener);

}
