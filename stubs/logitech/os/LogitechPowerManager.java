// Stand-in for the Logitech SDK's power manager (not served): reboots through Android's PowerManager.
package logitech.os;

import android.content.Context;
import android.os.PowerManager;

public class LogitechPowerManager {
    private final Context context;

    public LogitechPowerManager(Context context) {
        this.context = context;
    }

    public void rebootSystem() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) pm.reboot(null);
    }
}
