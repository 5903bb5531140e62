// Stand-in for the Logitech SDK's audio service (not served): keeps the micpod mute state and tells
// the registered callbacks when it changes.
package logitech.hardware.audio;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogitechAudioManager {
    public interface AudioServiceCallbackInterface {
        void onMuteChanged(boolean mute);

        void onMicpodConnectionChanged(boolean connected);
    }

    private final Map<AudioServiceCallbackInterface, Handler> callbacks = new LinkedHashMap<>();
    public static boolean micMute; // the device's own, kept across its app's restart (the core's stand-in keeps and restores it)

    /** The device's audio service as the app got it last: its own mute button (the runner's `event device-mute`) mutes through it. */
    public static LogitechAudioManager device;

    public LogitechAudioManager() { device = this; }

    public synchronized void registerAudioListener(AudioServiceCallbackInterface callback, Handler handler) {
        callbacks.put(callback, handler != null ? handler : new Handler(Looper.getMainLooper()));
    }

    public synchronized void unregisterAudioListener(AudioServiceCallbackInterface callback) {
        callbacks.remove(callback);
    }

    public synchronized boolean isMicMute() {
        return micMute;
    }

    public synchronized void setMicMute(boolean mute) {
        if (micMute == mute) return;
        micMute = mute;
        for (Map.Entry<AudioServiceCallbackInterface, Handler> e : callbacks.entrySet()) {
            AudioServiceCallbackInterface callback = e.getKey();
            e.getValue().post(() -> callback.onMuteChanged(mute));
        }
    }
}
