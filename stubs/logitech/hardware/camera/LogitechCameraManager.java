// Stand-in for the Logitech SDK's camera manager (not served): the cameras PtzManager knows are PTZ
// cameras, any other id is a fixed camera.
package logitech.hardware.camera;

import android.content.Context;

public class LogitechCameraManager {
    public LogitechCameraManager(Context context) {
    }

    public LogitechCameraCharacteristics getCharacteristics(String cameraId) {
        return new LogitechCameraCharacteristics()
                .set(LogitechCameraCharacteristics.INFO_DEVICE_FUNCTION_TYPE, PtzManager.isKnown(cameraId) ? 1 : 0);
    }
}
