/*
 * Answers call-statistics queries about this device: CPU and thread figures come from an
 * RcvCpuMonitor, battery from the system BatteryManager, memory from the Java runtime heap, and
 * active audio devices from the current route of an RcvAudioRoute. Route changes reach the
 * delegate through an internal observer that setRcvAudioRoute registers on the route.
 * setRcvAudioRoute must run before the active-device methods, which read audioRoute with no null
 * check.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.os.BatteryManager;

import com.selvedex.core.rcv.CallstatsMediaDevice;
import com.selvedex.core.rcv.EAudioRouteType;
import com.selvedex.core.rcv.EAudoRouteChangedReason;
import com.selvedex.core.rcv.IAudioRoute;
import com.selvedex.core.rcv.IAudioRouteDelegate;
import com.selvedex.core.rcv.IAudioRouteDescription;
import com.selvedex.core.rcv.ICallstatsSettingsProvider;
import com.selvedex.core.rcv.ICallstatsSettingsProviderDelegate;
import com.selvedex.pal.rcv.audio.RcvAudioRoute;

import java.util.ArrayList;

public class RcvCallstatsSettingsProvider extends ICallstatsSettingsProvider {
    private final Context context;
    private final RcvCpuMonitor cpuMonitor = new RcvCpuMonitor();
    private RcvAudioRoute audioRoute = null;
    private ICallstatsSettingsProviderDelegate delegate = null;

    public RcvCallstatsSettingsProvider(Context context) {
        this.context = context;
    }

    /**
     * Also registers mAudioRouteObserver on the given route, so a null argument throws here; each
     * route passed in gets the same observer.
     */
    public void setRcvAudioRoute(RcvAudioRoute audioRoute) {
        this.audioRoute = audioRoute;
        this.audioRoute.setAudioRouteDelegate(mAudioRouteObserver);
    }

    @Override
    public void setDelegate(ICallstatsSettingsProviderDelegate delegate) {
        this.delegate = delegate;
    }

    public ICallstatsSettingsProviderDelegate getDelegate() {
        return delegate;
    }

    @Override
    public double getCpuLevel() {
        return cpuMonitor.totalCpu();
    }

    @Override
    public double getBatteryLevel() {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Capacity is a percentage scaled to a fraction, so 85 becomes 0.85; with no
        // BatteryManager the result is 0.
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100.0;
    }

    @Override
    public double getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use, in KB: with 65536 KB total and 16384 KB free this returns 49152.
        long usedMemInKB = (runtime.totalMemory() - runtime.freeMemory()) / 1024;

        return usedMemInKB;
    }

    @Override
    public double getMemoryAvailable() {
        Runtime runtime = Runtime.getRuntime();
        long usedMemInKB = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        long maxHeapSizeInKB = runtime.maxMemory() / 1024;

        // Headroom up to the heap limit: with a 262144 KB maximum and 49152 KB in use this returns
        // 212992, so memory the runtime has not yet allocated counts as available.
        return maxHeapSizeInKB - usedMemInKB;
    }

    @Override
    public double getThreadCount() {
        return cpuMonitor.threadCount();
    }

    @Override
    public ArrayList<CallstatsMediaDevice> getAvailableAudioDevices() {
        // A fixed list regardless of hardware, with ids "0", "1" and "2"; the third argument is
        // true for the microphone and camera entries and false for the speaker.
        final ArrayList<CallstatsMediaDevice> ret = new ArrayList<>();
        final CallstatsMediaDevice microphone = new CallstatsMediaDevice("micro", "0", true);
        final CallstatsMediaDevice speaker = new CallstatsMediaDevice("speaker", "1", false);
        final CallstatsMediaDevice camera =  new CallstatsMediaDevice("camera", "2", true);

        ret.add(microphone);
        ret.add(speaker);
        ret.add(camera);

        return ret;
    }

    @Override
    public CallstatsMediaDevice getActiveAudioOutputDevice() {
        // Throws if setRcvAudioRoute has not been called, since audioRoute starts null.
        EAudioRouteType type = audioRoute.currentRoute();
        String deviceName;

        switch (type) {
            case SPEAKER:
                deviceName = "speaker";
                break;
            case BUILT_IN_RECEIVER:
                deviceName = "built-in";
                break;
            case BLUETOOTH:
                deviceName = "bluetooth";
                break;
            case HEADPHONE:
                deviceName = "headphone";
                break;
            default:
                deviceName = "others";
                break;
        }

        // The device name doubles as its id; the flag is false here, as for the speaker entry in
        // the fixed list, and true for the input device below.
        return new CallstatsMediaDevice(deviceName, deviceName, false);
    }

    @Override
    public CallstatsMediaDevice getActiveAudioInputDevice() {
        EAudioRouteType type = audioRoute.currentRoute();
        String deviceName;

        // Speaker and built-in receiver routes both report "microphone" as input, while the output
        // method names them separately; unlisted route types map to "others".
        switch (type) {
            case SPEAKER:
            case BUILT_IN_RECEIVER:
                deviceName = "microphone";
                break;
            case BLUETOOTH:
                deviceName = "bluetooth";
                break;
            case HEADPHONE:
                deviceName = "headphone";
                break;
            default:
                deviceName = "others";
                break;
        }

        return new CallstatsMediaDevice(deviceName, deviceName, true);
    }

    @Override
    public CallstatsMediaDevice getVideoDevice() {
        return new CallstatsMediaDevice("android camera", "android camera", true);
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getAppShortVersion() {
        return "";
    }

    @Override
    public String getBuildVersion() {
        return "";
    }

    @Override
    public String getOsName() {
        return "";
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    private IAudioRouteDelegate mAudioRouteObserver = new IAudioRouteDelegate() {
        @Override
        public void didChangedRoute(IAudioRoute route, EAudoRouteChangedReason reason,
                                    IAudioRouteDescription oldRouteDescription,
                                    IAudioRouteDescription currRouteDescription) {
            // Any route change, whatever its reason, is forwarded as one notification carrying
            // this provider; nothing is sent while no delegate is set.
            if (delegate != null) {
                delegate.didChangedActiveAudioDevice(RcvCallstatsSettingsProvider.this);
            }
        }

        // Interruptions are not reported to the delegate.
        @Override
        public void didBeginInterruption(IAudioRoute audioRoute) {

        }

        @Override
        public void didEndInterruption(IAudioRoute audioRoute, boolean shouldResumePlayback) {

        }
    };
}
