// Stand-in for the Logitech SDK's utility manager (not served): system logs are the device log
// (logcat) written into the given folder.
package logitech.util;

import java.io.File;
import java.io.IOException;

public class LogitechUtilManager {
    /** Writes the current device log to dir/system.log; returns whether the file was written. */
    public boolean getSystemLogs(String dir, int flags) {
        File out = new File(dir, "system.log");
        try {
            Process p = new ProcessBuilder("logcat", "-d", "-f", out.getAbsolutePath())
                    .redirectErrorStream(true).start();
            return p.waitFor() == 0 && out.exists();
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
