// Stand-in for the Logitech SDK's device utilities (not served). Rally Bar, Rally Bar Mini and Room Mate
// models are codecs; any other Logitech model is taken for a TAP controller.
package logitech.device;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

public final class LogitechDeviceUtils {
    private static final List<String> CODEC_MODELS = Arrays.asList("VR0019", "VR0020", "VR0030");

    private LogitechDeviceUtils() {
    }

    public static DeviceType getDeviceType() {
        return CODEC_MODELS.contains(Build.MODEL) ? DeviceType.CODEC : DeviceType.TAP;
    }
}
