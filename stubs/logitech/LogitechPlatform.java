// Stand-in for the Logitech device SDK (logitech.*), which is not served. The platform "connects" at
// once and hands out one stand-in manager per service name; managers keep the state the app sets.
package logitech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import logitech.app.CollaborationStateManager;
import logitech.hardware.audio.LogitechAudioManager;
import logitech.hardware.camera.PtzManager;
import logitech.hardware.firmware.LogitechFirmwareManager;
import logitech.os.LogitechPowerManager;
import logitech.provider.LogitechSettingsManager;
import logitech.util.LogitechUtilManager;

public class LogitechPlatform {
    public static final String COLLABORATION_SERVICE = "collaboration_state_service";
    public static final String PTZ_MANAGER_SERVICE = "ptz_manager_service";

    public interface LogitechServiceLifecycleListener {
        void onLifecycleChanged(LogitechPlatform platform, boolean ready);
    }

    private final Context context;
    private final Handler handler;
    private final LogitechServiceLifecycleListener listener;
    private final Map<String, Object> managers = new HashMap<>();
    private boolean connected;

    private LogitechPlatform(Context context, Handler handler, LogitechServiceLifecycleListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    /** Connects to the (stand-in) platform service; the listener hears ready=true on the handler's thread, or the main thread when handler is null. */
    public static LogitechPlatform createPlatform(Context context, Handler handler, int flags,
                                                  LogitechServiceLifecycleListener listener) {
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        LogitechPlatform platform = new LogitechPlatform(context, h, listener);
        platform.connected = true;
        h.post(() -> {
            if (platform.connected && listener != null) listener.onLifecycleChanged(platform, true);
        });
        return platform;
    }

    public synchronized Object getManager(String name) {
        if (!connected) return null;
        Object manager = managers.get(name);
        if (manager == null) {
            manager = createManager(name);
            if (manager != null) managers.put(name, manager);
        }
        return manager;
    }

    private Object createManager(String name) {
        switch (name) {
            case COLLABORATION_SERVICE: return new CollaborationStateManager();
            case PTZ_MANAGER_SERVICE: return new PtzManager();
            case "logitech_audio_service": return new LogitechAudioManager();
            case "util_manager_service": return new LogitechUtilManager();
            case "firmware_manager_service": return new LogitechFirmwareManager();
            case "power_manager_service": return new LogitechPowerManager(context);
            case "system_settings_service": return new LogitechSettingsManager();
            default: return null;
        }
    }

    /** Drops the connection and its managers; the listener hears ready=false. */
    public void disconnect() {
        if (!connected) return;
        connected = false;
        synchronized (this) {
            managers.clear();
        }
        handler.post(() -> {
            if (listener != null) listener.onLifecycleChanged(this, false);
        });
    }
}
