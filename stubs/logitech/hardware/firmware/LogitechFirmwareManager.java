// Stand-in for the Logitech SDK's firmware manager (not served): the only module is the Android system
// itself, at the Logitech release version.
package logitech.hardware.firmware;

import java.util.Collections;
import java.util.List;

import logitech.os.Build;

public class LogitechFirmwareManager {
    public List<ModuleVersion> getAllModuleVersions() {
        return Collections.singletonList(new ModuleVersion("Android", Build.LOGI_VERSION.RELEASE));
    }
}
