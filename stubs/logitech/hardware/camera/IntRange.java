// Stand-in for the Logitech SDK's closed integer range of a PTZ axis (not served).
package logitech.hardware.camera;

public final class IntRange {
    private final int low;
    private final int high;

    public IntRange(int low, int high) {
        this.low = low;
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    int clamp(int value) {
        return Math.max(low, Math.min(high, value));
    }
}
