// Stand-in for the Logitech SDK's settings manager (not served): the system settings app is Android's.
package logitech.provider;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class LogitechSettingsManager {
    public static class SystemSettings {
        public SystemSettings(LogitechSettingsManager manager) {
        }

        public void launchSystemSettingsApp(Context context) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
