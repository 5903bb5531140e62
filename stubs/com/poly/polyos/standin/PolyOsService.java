/*
 * Stand-in for the Poly OS device service (the device's own system service, not part of this app):
 * a plain Android Service whose onBind hands the SDK's own Binder stub (IPolyService_Stub) over the
 * app's bind by the intent com.poly.polyos.POLYOS_SERVICE. It serves the interfaces the app calls:
 * system, room, audio and camera with PTZ (PolyCamera), keeping the state the app sets. Under
 * Robolectric the runner registers it for the bind (StartRoom's device, the Poly tests).
 */
package com.poly.polyos.standin;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.poly.polyos.IPolyService;
import com.poly.polyos.IPolyService_Stub;
import com.poly.polyos.ResponseStatus;
import com.poly.polyos.analytics.IPolyAnalyticsService;
import com.poly.polyos.app.AppState;
import com.poly.polyos.app.IPolyAppCallBacks;
import com.poly.polyos.app.IPolyAppListener;
import com.poly.polyos.audio.IPolyAudioListener;
import com.poly.polyos.audio.IPolyAudioService;
import com.poly.polyos.camera.IPolyCameraService;
import com.poly.polyos.internal.IPolyInternalExtensions;
import com.poly.polyos.room.DeviceInfo;
import com.poly.polyos.room.DeviceType;
import com.poly.polyos.room.IPolyRoomListener;
import com.poly.polyos.room.IPolyRoomService;
import com.poly.polyos.settings.IPolySettingsService;
import com.poly.polyos.system.ActivityPath;
import com.poly.polyos.system.DevicePluginState;
import com.poly.polyos.system.IPolySystemListener;
import com.poly.polyos.system.IPolySystemService;
import com.poly.polyos.system.PackageInfo;
import com.poly.polyos.system.ResetOptions;
import com.poly.polyos.system.SystemState;
import com.poly.polyos.zoom.IPolyZoomExtensions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PolyOsService extends Service implements IPolyService {
    public static final String ACTION = "com.poly.polyos.POLYOS_SERVICE";

    public final PolyCamera camera = new PolyCamera();
    public final Audio audio = new Audio();
    public final PolySystem system = new PolySystem();
    public final Room room = new Room();
    IPolyAppCallBacks app;
    /** The app's state (call, mutes) as the app last reported it. */
    AppState appState;

    @Override public IBinder onBind(Intent intent) { return new IPolyService_Stub(this); }

    @Override public IPolyAudioService getAudioService() { return audio; }
    @Override public IPolyCameraService getCameraService() { return camera; }
    @Override public IPolySystemService getSystemService() { return system; }
    @Override public IPolySettingsService getSettingsService() { return null; }
    @Override public IPolyRoomService getRoomService() { return room; }
    @Override public IPolyAnalyticsService getAnalyticsService() { return null; }
    @Override public IPolyZoomExtensions getZoomExtensions() { return null; }
    @Override public IPolyInternalExtensions getPolyInternalExtensions() { return null; }
    @Override public void registerController(String packageName) { }

    /** The OS follows the registered app's state (in a call, muted) through the app's own listener. */
    @Override public void registerApp(IPolyAppCallBacks callBacks) {
        app = callBacks;
        appState = callBacks.getAppState();
        callBacks.registerAppStateListener(new IPolyAppListener() {
            @Override public void onAppStateChanged(AppState state) { appState = state; }
        });
    }

    @Override public void unRegisterApp(IPolyAppCallBacks callBacks) { app = null; }

    /** The device's microphone (ready once the OS is up), its mute and the speaker volume (0-100). */
    public static final class Audio implements IPolyAudioService {
        private final List<IPolyAudioListener> listeners = new CopyOnWriteArrayList<>();
        public static boolean muted; // the device's own, kept across its app's restart (the core's stand-in keeps and restores it)
        private int volume = 50;

        @Override public boolean muteMicrophone(boolean mute) {
            if (muted != mute) {
                muted = mute;
                for (IPolyAudioListener l : listeners) l.onMuteChanged(mute);
            }
            return true;
        }
        @Override public boolean isMicrophoneMuted() { return muted; }
        @Override public boolean isMicrophoneReady() { return true; }
        @Override public void setVolume(int value) {
            volume = Math.max(0, Math.min(100, value));
            for (IPolyAudioListener l : listeners) l.onVolumeChanged(volume);
        }
        @Override public int getVolume() { return volume; }
        @Override public void registerAudioListener(IPolyAudioListener listener) { listeners.add(listener); }
        @Override public void unRegisterAudioListener(IPolyAudioListener listener) { listeners.remove(listener); }
    }

    /** This device in the room: a Poly Studio is the room's primary, any other Poly device a controller; paired devices come from outside. */
    public static final class Room implements IPolyRoomService {
        private final List<IPolyRoomListener> listeners = new CopyOnWriteArrayList<>();
        final List<DeviceInfo> paired = new ArrayList<>();

        @Override public DeviceType getDeviceType() {
            return Build.MODEL.startsWith("PolyStudio") || Build.MODEL.contains("G7500") ? DeviceType.PRIMARY : DeviceType.CONTROLLER;
        }
        /** A message goes to the paired devices; with none paired there is nobody to take it. */
        @Override public ResponseStatus sendMessage(String jsonBody) {
            return paired.isEmpty() ? new ResponseStatus(ResponseStatus.Status.NOTFOUND, "no paired device")
                    : new ResponseStatus(ResponseStatus.Status.SUCCESS, "sent to " + paired.size());
        }
        @Override public void registerRoomListener(IPolyRoomListener l) { listeners.add(l); }
        @Override public void unRegisterRoomListener(IPolyRoomListener l) { listeners.remove(l); }
        @Override public List<DeviceInfo> getPairedDevices() { return new ArrayList<>(paired); }
        @Override public DeviceInfo getLocalDevice() {
            DeviceInfo d = new DeviceInfo();
            d.deviceType = getDeviceType();
            d.model = Build.MODEL;
            d.serialNumber = Build.SERIAL;
            d.softwareVersion = Build.DISPLAY;
            return d;
        }
    }

    /** The OS itself: sleep timeout, power state, logs, app updates. */
    public final class PolySystem implements IPolySystemService {
        private final List<IPolySystemListener> listeners = new CopyOnWriteArrayList<>();
        int sleepTimeout = 300;
        SystemState state = SystemState.IDLE;

        private boolean setState(SystemState s) {
            state = s;
            for (IPolySystemListener l : listeners) l.onSystemStateChanged(s);
            return true;
        }

        @Override public boolean isDeviceModeEnabled() { return false; }
        @Override public void setDeviceModeEnabled(boolean enabled) { }
        /** Writes the OS's state into a log package in the service's cache and hands back its path. */
        @Override public String collateLogPackage() {
            File f = new File(getCacheDir(), "polyos-logs.txt");
            try (FileWriter w = new FileWriter(f)) {
                w.write("model=" + Build.MODEL + " state=" + state + " sleepTimeout=" + sleepTimeout + "\n");
            } catch (IOException e) {
                return null;
            }
            return f.getAbsolutePath();
        }
        @Override public boolean prepareSystemLogs(String identifier, long timeSince, boolean keepSystemLog) { return collateLogPackage() != null; }
        @Override public String getDeviceCertificates(boolean force) { return null; }
        @Override public String getDeviceId() { return Build.SERIAL; }
        @Override public String getFirmwareVersion() { return Build.DISPLAY; }
        @Override public boolean setSleepTimeOut(int timeout) { sleepTimeout = timeout; return true; }
        @Override public int getSleepTimeOut() { return sleepTimeout; }
        @Override public SystemState getSystemState() { return state; }
        @Override public DevicePluginState getDevicePluginState() { return new DevicePluginState(); }
        @Override public PackageInfo getPackageInfo(String packageName) { return null; }
        @Override public boolean startActivity(String packageName, String className) { return false; }
        @Override public void launchSystemSettings() { }
        @Override public ActivityPath getCurrentActivity() { return null; }
        /** The OS reboots the device (Android's reboot, as the plain device's): the process ends. */
        @Override public boolean restartSystem() { setState(SystemState.RESTARTING); ((android.os.PowerManager) getApplicationContext().getSystemService(android.content.Context.POWER_SERVICE)).reboot(null); return true; }
        @Override public boolean sleep() { return setState(SystemState.SLEEP); }
        @Override public boolean wakeup() { return setState(SystemState.IDLE); }
        @Override public boolean shutdownSystem() { return false; }
        @Override public boolean resetSystem(ResetOptions options) { return false; }
        @Override public boolean startDeviceMode() { return false; }
        @Override public boolean endDeviceMode() { return false; }
        @Override public boolean startDigitalSignage() { return false; }
        @Override public boolean endDigitalSignage() { return false; }
        @Override public boolean isInDigitalSignage() { return false; }
        @Override public boolean isDigitalSigangeEnabled() { return false; }
        @Override public byte[] signData(byte[] data) { return null; }
        @Override public byte[] decryptData(byte[] data) { return null; }
        @Override public void registerSystemListener(IPolySystemListener l) { listeners.add(l); }
        @Override public void unRegisterSystemListener(IPolySystemListener l) { listeners.remove(l); }
        @Override public boolean updateApp(String apkPath) { return new File(apkPath).isFile(); }
        /** An update installs a package file that is there; a missing file is not found. */
        @Override public ResponseStatus updateApplication(String appPath) {
            if (appPath == null || !new File(appPath).isFile()) return new ResponseStatus(ResponseStatus.Status.NOTFOUND, appPath);
            setState(SystemState.UPDATING);
            return new ResponseStatus(ResponseStatus.Status.SUCCESS, appPath);
        }
        @Override public boolean updateFirmware(String zipFile) { return false; }
        @Override public IPolySystemService targetLocal() { return this; }
        @Override public boolean isInDeviceMode() { return false; }
    }
}
