// Stand-in for the Logitech SDK's PTZ camera (not served). Each pan/tilt/zoom call moves the axis by
// speed steps in the given direction (clamped to its range) and the camera stays "moving" until
// stopMovement; listeners hear the motion on their handlers. Auto-framing is a kept flag.
package logitech.hardware.camera;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class PtzDevice {
    public interface Listener {
        void onIdle(PtzDevice device, PtzDeviceState state);

        void onMotionStarted(PtzDevice device, PtzDeviceState state);

        void onError(PtzDevice device, PtzDeviceState state, int errorCode);

        void onMotionEvent(PtzDevice device, PtzDeviceState state);
    }

    private final PtzDeviceCharacteristics characteristics;
    private final Map<Listener, Handler> listeners = new LinkedHashMap<>();
    private int pan;
    private int tilt;
    private int zoom;
    private boolean moving;
    private boolean autoFramingModeEnable;
    private boolean open = true;

    PtzDevice(PtzDeviceCharacteristics characteristics) {
        this.characteristics = characteristics;
        this.zoom = characteristics.getZoomRange().getLow();
    }

    public String getCameraId() {
        return characteristics.getCameraId();
    }

    public synchronized boolean getAutoFramingModeEnable() {
        return autoFramingModeEnable;
    }

    public synchronized void setAutoFramingModeEnable(boolean enable) {
        autoFramingModeEnable = enable;
    }

    public synchronized PtzDeviceState getState() {
        return new PtzDeviceState(pan, tilt, zoom, moving);
    }

    public synchronized void registerListener(Listener listener, Handler handler) {
        listeners.put(listener, handler != null ? handler : new Handler(Looper.getMainLooper()));
    }

    public synchronized void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized void pan(int speed, int direction, int duration) {
        if (!open) return;
        pan = characteristics.getPanRange().clamp(pan + speed * Integer.signum(direction));
        moved();
    }

    public synchronized void tilt(int speed, int direction, int duration) {
        if (!open) return;
        tilt = characteristics.getTiltRange().clamp(tilt + speed * Integer.signum(direction));
        moved();
    }

    public synchronized void zoom(int speed, int direction) {
        if (!open) return;
        zoom = characteristics.getZoomRange().clamp(zoom + speed * Integer.signum(direction));
        moved();
    }

    public synchronized void stopMovement() {
        if (!moving) return;
        moving = false;
        PtzDeviceState state = getState();
        for (Map.Entry<Listener, Handler> e : listeners.entrySet()) {
            Listener l = e.getKey();
            e.getValue().post(() -> l.onIdle(this, state));
        }
    }

    public synchronized void close() {
        stopMovement();
        open = false;
        listeners.clear();
    }

    synchronized void reopen() {
        open = true;
    }

    private void moved() {
        boolean started = !moving;
        moving = true;
        PtzDeviceState state = getState();
        for (Map.Entry<Listener, Handler> e : listeners.entrySet()) {
            Listener l = e.getKey();
            e.getValue().post(() -> {
                if (started) l.onMotionStarted(this, state);
                l.onMotionEvent(this, state);
            });
        }
    }

    @Override
    public String toString() {
        return "PtzDevice{" + getCameraId() + "}";
    }
}
