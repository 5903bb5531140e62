/*
 * Callback receiving a camera id string and an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class ISwitchCameraCallback {
    public abstract void onSwitchCamera(String cameraId, IMeetingError error);
}
