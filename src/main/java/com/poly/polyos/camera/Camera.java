package com.poly.polyos.camera;

/**
 * Poly camera detail
 */
public class Camera {

    public CameraCapability capability;        // camera capability
    public String name;                        // camera name
    public String id;                          // camera id
    public boolean selected;                   // camera selected or not.
    public CameraType cameraType;              // camera type
    public String parentCameraId;              // parent camera id
    /**
     * Defaults to LIMITED for new instances, but a parcel that carries no color range name
     * restores it as null.
     */
    public CameraColorRange cameraColorRange = CameraColorRange.LIMITED;

    /**
     * Print out camera infomation in string format
     */
    @Override
    public String toString() {
        // Any field may be null here; string concatenation prints it as "null" rather than
        // throwing.
        return "Camera " + id + ":" + name + ":" + cameraType + ":" + capability + " : " + cameraColorRange;
    }
}
