// Stand-in for the Logitech SDK's PTZ state snapshot (not served): position on each axis and whether
// the camera is moving.
package logitech.hardware.camera;

public final class PtzDeviceState {
    private final int pan;
    private final int tilt;
    private final int zoom;
    private final boolean moving;

    public PtzDeviceState(int pan, int tilt, int zoom, boolean moving) {
        this.pan = pan;
        this.tilt = tilt;
        this.zoom = zoom;
        this.moving = moving;
    }

    public int getPan() {
        return pan;
    }

    public int getTilt() {
        return tilt;
    }

    public int getZoom() {
        return zoom;
    }

    public boolean isMoving() {
        return moving;
    }

    @Override
    public String toString() {
        return "PtzDeviceState{pan=" + pan + ", tilt=" + tilt + ", zoom=" + zoom + ", moving=" + moving + "}";
    }
}
