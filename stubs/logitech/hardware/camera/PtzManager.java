// Stand-in for the Logitech SDK's PTZ manager (not served). The device has one built-in PTZ camera,
// id "0"; open() completes at once on the caller's thread and hands back the same camera object each
// time, so its position and auto-framing setting persist.
package logitech.hardware.camera;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PtzManager {
    public static final int ERROR_CAMERA_NOT_FOUND = 1;
    static final String[] CAMERA_IDS = {"0"};

    public abstract static class PtzStateCallback {
        public abstract void onOpened(PtzDevice device);

        public abstract void onDisconnected(PtzDevice device);

        public abstract void onError(PtzDevice device, int errorCode);
    }

    public interface DeviceAvailabilityCallback {
        void onDeviceAvailable(String cameraId);

        void onDeviceUnavailable(String cameraId);
    }

    private final Map<String, PtzDevice> devices = new HashMap<>();
    private final Map<DeviceAvailabilityCallback, Handler> availabilityCallbacks = new LinkedHashMap<>();

    public String[] getPtzCameras() {
        return CAMERA_IDS.clone();
    }

    public PtzDeviceCharacteristics getCharacteristics(String cameraId) {
        return new PtzDeviceCharacteristics(cameraId, new IntRange(-100, 100), new IntRange(-100, 100),
                new IntRange(0, 100));
    }

    public void open(String cameraId, PtzStateCallback callback) {
        if (!isKnown(cameraId)) {
            callback.onError(null, ERROR_CAMERA_NOT_FOUND);
            return;
        }
        PtzDevice device;
        synchronized (this) {
            device = devices.get(cameraId);
            if (device == null) {
                device = new PtzDevice(getCharacteristics(cameraId));
                devices.put(cameraId, device);
            }
        }
        device.reopen();
        callback.onOpened(device);
    }

    /** Reports every camera as available to a newly registered callback, on its handler. */
    public synchronized void registerDeviceListener(DeviceAvailabilityCallback callback, Handler handler) {
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        availabilityCallbacks.put(callback, h);
        for (String id : CAMERA_IDS) h.post(() -> callback.onDeviceAvailable(id));
    }

    public synchronized void unregisterDeviceListener(DeviceAvailabilityCallback callback) {
        availabilityCallbacks.remove(callback);
    }

    static boolean isKnown(String cameraId) {
        for (String id : CAMERA_IDS) {
            if (id.equals(cameraId)) return true;
        }
        return false;
    }
}
