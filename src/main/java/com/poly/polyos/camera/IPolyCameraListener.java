package com.poly.polyos.camera;

import java.util.List;

/**
 * Responds camera events as follows:<br/>
 * preset changed<br/>
 * camera list changed<br/>
 * camera shutter changed<br/>
 * camera tracking changed
 */
public interface IPolyCameraListener {


    /**
     * Camera preset has been changed.
     *
     * @param presetId Preset id.
     * @param stored   preset stored flag
     */
    void onPresetChanged(int presetId, boolean stored);


    /**
     * Camera list has been changed.
     *
     * @param cameras The new camera list.
     */
    void onCameraListChanged(List<Camera> cameras);

    /**
     * Camera shutter state has been changed.
     *
     * @param cameraId The camera id that changes its shutter state.
     * @param opened    true - opened, false - closed.
     */
    void onCameraShutterChanged(String cameraId, boolean opened);


    /**
     * Camera tracking state has been changed.
     *
     * @param enabled true - camera tracking is enabled, false - camera tracking is disabled.
     */
    void onCameraTrackingChanged(boolean enabled);
}
