// Stand-in for the Logitech SDK's PTZ camera characteristics (not served): the camera id and the range
// of each axis.
package logitech.hardware.camera;

public final class PtzDeviceCharacteristics {
    private final String cameraId;
    private final IntRange panRange;
    private final IntRange tiltRange;
    private final IntRange zoomRange;

    public PtzDeviceCharacteristics(String cameraId, IntRange panRange, IntRange tiltRange, IntRange zoomRange) {
        this.cameraId = cameraId;
        this.panRange = panRange;
        this.tiltRange = tiltRange;
        this.zoomRange = zoomRange;
    }

    public String getCameraId() {
        return cameraId;
    }

    public IntRange getPanRange() {
        return panRange;
    }

    public IntRange getTiltRange() {
        return tiltRange;
    }

    public IntRange getZoomRange() {
        return zoomRange;
    }
}
