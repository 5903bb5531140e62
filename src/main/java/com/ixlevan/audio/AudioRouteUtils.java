package com.ixlevan.audio;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Audio route manager of meetings and phone calls. Each usage (a meeting, a VoIP call) asks for a
 * route; the usage started last decides. The manager follows the output devices, switches the
 * speakerphone and the Bluetooth SCO link (or, while a self-managed Telecom call is active, asks
 * that call to switch) and reports routes, Bluetooth devices, focus and Bluetooth errors to its
 * listeners on the handler given to {@link #initAudioRoute}.
 */
public class AudioRouteUtils {

    public enum AudioRoute2 { NONE, BUILT_IN_SPEAKER, BUILT_IN_RECEIVER, HEADPHONE, BLUETOOTH, NO_SPEAKER, OTHER }

    public enum AudioUsage { AUDIO_USAGE_RCV_CALL, AUDIO_USAGE_VOIP_CALL }

    /** Declared in the order of the android.util.Log priorities, starting at VERBOSE. */
    public enum LogLevel2 { Verbose, Debug, Info, Warning, Error }

    public interface LogListener {
        void onLog(String tag, LogLevel2 logLevel, String log);
    }

    private static final String TAG = "AudioRouteUtils";
    /** Order of the automatic choice: the first available route wins. */
    private static final AudioRoute2[] AUTO_ORDER = {AudioRoute2.BLUETOOTH, AudioRoute2.HEADPHONE,
            AudioRoute2.BUILT_IN_SPEAKER, AudioRoute2.BUILT_IN_RECEIVER};

    private static volatile AudioRouteUtils sInstance;
    private static volatile LogListener sLogListener;

    private final AudioManager mAudioManager;
    private final Handler mHandler;
    private final LogReporter mBluetooth;
    private final CopyOnWriteArrayList<AudioEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BluetoothStateListener> mErrorListeners = new CopyOnWriteArrayList<>();
    /** Route asked for by each running usage, in start order. */
    private final LinkedHashMap<AudioUsage, AudioRoute2> mUsages = new LinkedHashMap<>();
    /** Usages whose route is applied even when no such device is reported. */
    private final Set<AudioUsage> mForced = EnumSet.noneOf(AudioUsage.class);
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = change -> notifyFocus(change > 0);
    private AudioRoute2 mActiveRoute = AudioRoute2.NONE;
    private AudioRouteProvider mCall;
    private boolean mCallKitRegistered;
    private boolean mInCallMode;

    private AudioRouteUtils(Context context, Handler handler) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAudioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        mBluetooth = LogReporter.getInstance(appContext, new LogReporter.BluetoothStateCallback() {
            @Override
            public void onScoStateChanged(LogReporter.BluetoothScoState state) {
                onBluetoothStateChanged(state);
            }

            @Override
            public boolean isScoActive() {
                return mActiveRoute == AudioRoute2.BLUETOOTH;
            }
        });
        // Android reports the devices present at registration as added, which sets the first route.
        mAudioManager.registerAudioDeviceCallback(new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                updateRoute();
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                for (AudioDeviceInfo device : removedDevices) {
                    AudioRoute2 route = toRoute(device.getType());
                    if (route == AudioRoute2.HEADPHONE || route == AudioRoute2.BLUETOOTH) {
                        for (AudioEventListener l : mListeners) {
                            l.onExternalAudioDeviceDisconnected();
                        }
                        break;
                    }
                }
                updateRoute();
            }
        }, mHandler);
    }

    /** Creates the manager once; later calls only replace the log listener. */
    public static synchronized void initAudioRoute(Context context, LogListener logListener, Handler handler) {
        sLogListener = logListener;
        if (sInstance == null) {
            sInstance = new AudioRouteUtils(context, handler);
        }
    }

    /** Null until {@link #initAudioRoute} has run. */
    public static AudioRouteUtils getInstance() {
        return sInstance;
    }

    /** The usages' route controller is the manager itself. */
    public static AudioRouteUtils getRouteController() {
        return sInstance;
    }

    public static void log(String tag, LogLevel2 level, String msg) {
        LogListener listener = sLogListener;
        if (listener != null) {
            listener.onLog(tag, level, msg);
        } else {
            Log.println(Log.VERBOSE + level.ordinal(), tag, msg);
        }
    }

    public void addAudioEventListener(AudioEventListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void removeAudioEventListener(AudioEventListener listener) {
        mListeners.remove(listener);
    }

    public void addAudioErrorListener(BluetoothStateListener listener) {
        if (listener != null) {
            mErrorListeners.addIfAbsent(listener);
        }
    }

    public void removeAudioErrorListener(BluetoothStateListener listener) {
        mErrorListeners.remove(listener);
    }

    /**
     * Starts the usage, or moves it to the top, with the route it wants. Without force a route
     * whose device is missing gives way to the automatic choice. The first usage takes audio focus.
     */
    public void setAudioRoute(AudioUsage usage, AudioRoute2 route, boolean force) {
        boolean first;
        synchronized (this) {
            first = mUsages.isEmpty();
            mUsages.remove(usage);
            mUsages.put(usage, route);
            if (force) {
                mForced.add(usage);
            } else {
                mForced.remove(usage);
            }
        }
        log(TAG, LogLevel2.Info, "setAudioRoute " + usage + " -> " + route + ", force=" + force);
        if (first) {
            boolean granted = mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            notifyFocus(granted);
        }
        updateRoute();
    }

    public void setRoute(AudioUsage usage, AudioRoute2 route, boolean force) {
        setAudioRoute(usage, route, force);
    }

    /** Ends the usage; the route goes back to the previous usage or to the automatic choice. */
    public void resetAudioRoute(AudioUsage usage) {
        boolean last;
        synchronized (this) {
            if (mUsages.remove(usage) == null) {
                return;
            }
            mForced.remove(usage);
            last = mUsages.isEmpty();
        }
        log(TAG, LogLevel2.Info, "resetAudioRoute " + usage);
        if (last) {
            mAudioManager.abandonAudioFocus(mFocusListener);
            notifyFocus(false);
        }
        updateRoute();
    }

    public void release(AudioUsage usage) {
        resetAudioRoute(usage);
    }

    /** The user's choice: it becomes the route of the current usage (applied at once when idle). */
    public void selectRoute(AudioRoute2 route) {
        AudioUsage usage;
        synchronized (this) {
            usage = currentUsage();
            if (usage != null) {
                mUsages.put(usage, route);
            }
        }
        if (usage != null) {
            updateRoute();
        } else {
            applyRoute(route);
            notifyRoutes();
        }
    }

    public synchronized Set<AudioRoute2> getAudioRoutes() {
        if (mCall != null) {
            return mCall.getAvailableRoutes();
        }
        Set<AudioRoute2> routes = EnumSet.noneOf(AudioRoute2.class);
        for (AudioDeviceInfo device : mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            AudioRoute2 route = toRoute(device.getType());
            if (route != AudioRoute2.OTHER) {
                routes.add(route);
            }
        }
        // A wired headset and the earpiece are one physical route.
        if (routes.contains(AudioRoute2.HEADPHONE)) {
            routes.remove(AudioRoute2.BUILT_IN_RECEIVER);
        }
        return routes;
    }

    public synchronized AudioRoute2 getActiveAudioRoute() {
        return mCall != null ? mCall.getCurrentRoute() : mActiveRoute;
    }

    public synchronized Set<String> getBluetoothDevices() {
        return mCall != null ? mCall.getBluetoothDeviceList() : mBluetooth.getConnectedDeviceNames();
    }

    public synchronized String getActiveBluetoothDevice() {
        return mCall != null ? mCall.getActiveBluetoothName() : mBluetooth.getConnectedDeviceName();
    }

    /** Whether the Bluetooth SCO link is broken, and why. */
    public Pair<Boolean, String> getBluetoothBrokenInfo() {
        return mBluetooth.consumeError();
    }

    /** The port of the active route: its device name and AudioDeviceInfo type. */
    public Set<AudioRouteInfo> getRouteDescriptions() {
        AudioRouteInfo info = new AudioRouteInfo();
        info.route = getActiveAudioRoute();
        info.name = String.valueOf(info.route);
        for (AudioDeviceInfo device : mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (toRoute(device.getType()) == info.route) {
                info.name = String.valueOf(device.getProductName());
                info.type = device.getType();
                break;
            }
        }
        String bluetoothName = getActiveBluetoothDevice();
        if (info.route == AudioRoute2.BLUETOOTH && bluetoothName != null && !bluetoothName.isEmpty()) {
            info.name = bluetoothName;
        }
        Set<AudioRouteInfo> ports = new HashSet<>();
        ports.add(info);
        return ports;
    }

    /** While CallKit is registered, Telecom sets the audio mode of calls. */
    public synchronized void setCallKitRegistered(boolean registered) {
        mCallKitRegistered = registered;
    }

    public synchronized void enterCallMode() {
        mInCallMode = true;
        if (!mCallKitRegistered) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public synchronized void quitCallMode() {
        mInCallMode = false;
        if (!mCallKitRegistered) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /** Sets the communication mode again, which the system may drop when a call is resumed. */
    public synchronized void reapplyAudioMode() {
        if (mInCallMode || mCall != null) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /** The Telecom call becomes the one that switches routes; the current usage's route is applied to it. */
    public void onCallActive(AudioRouteProvider call) {
        synchronized (this) {
            mCall = call;
        }
        updateRoute();
    }

    public void onCallRemoved() {
        synchronized (this) {
            mCall = null;
        }
        updateRoute();
    }

    /** Route state reported by the active Telecom call. */
    public void notifyRouteChanged(AudioRoute2 currentRoute, Set<AudioRoute2> availableRoutes,
                                   Set<String> bluetoothDevices, String activeBluetoothDevice) {
        AudioUsage usage = currentUsage();
        log(TAG, LogLevel2.Info, "Telecom route " + currentRoute + ", available " + availableRoutes);
        for (AudioEventListener l : mListeners) {
            l.onAvailableAudioRouteChange(usage, currentRoute, availableRoutes);
            l.onBluetoothDeviceChange(usage, bluetoothDevices, activeBluetoothDevice);
        }
    }

    private synchronized AudioUsage currentUsage() {
        AudioUsage usage = null;
        for (AudioUsage u : mUsages.keySet()) {
            usage = u;
        }
        return usage;
    }

    private void updateRoute() {
        AudioRoute2 target;
        synchronized (this) {
            Set<AudioRoute2> available = getAudioRoutes();
            AudioUsage usage = currentUsage();
            target = usage != null ? mUsages.get(usage) : null;
            if (target == null || !(available.contains(target) || mForced.contains(usage))) {
                target = AudioRoute2.NONE;
                for (AudioRoute2 route : AUTO_ORDER) {
                    if (available.contains(route)) {
                        target = route;
                        break;
                    }
                }
            }
        }
        applyRoute(target);
        notifyRoutes();
    }

    private void applyRoute(AudioRoute2 route) {
        AudioRouteProvider call;
        boolean inUse;
        synchronized (this) {
            call = mCall;
            inUse = !mUsages.isEmpty();
            mActiveRoute = route;
        }
        log(TAG, LogLevel2.Debug, "applyRoute " + route + (call != null ? " through Telecom" : ""));
        if (call != null) {
            call.setAudioRoute(route);
            return;
        }
        boolean scoUp = mBluetooth.getState() == LogReporter.BluetoothScoState.SCO_CONNECTED;
        if (route == AudioRoute2.BLUETOOTH && inUse) {
            // Without a usage, media reaches a Bluetooth device without the SCO link.
            mAudioManager.setSpeakerphoneOn(false);
            if (!scoUp) {
                mBluetooth.startSco();
            }
            return;
        }
        if (scoUp) {
            mBluetooth.stopSco();
        }
        mAudioManager.setSpeakerphoneOn(inUse && route == AudioRoute2.BUILT_IN_SPEAKER);
    }

    private void notifyRoutes() {
        AudioUsage usage = currentUsage();
        AudioRoute2 active = getActiveAudioRoute();
        Set<AudioRoute2> available = getAudioRoutes();
        mHandler.post(() -> {
            for (AudioEventListener l : mListeners) {
                l.onAvailableAudioRouteChange(usage, active, available);
            }
        });
    }

    private void notifyFocus(boolean hasFocus) {
        AudioUsage usage = currentUsage();
        mHandler.post(() -> {
            for (AudioEventListener l : mListeners) {
                l.onAudioFocusChange(usage, hasFocus);
            }
        });
    }

    private void onBluetoothStateChanged(LogReporter.BluetoothScoState state) {
        AudioUsage usage = currentUsage();
        Set<String> devices = getBluetoothDevices();
        String active = getActiveBluetoothDevice();
        mHandler.post(() -> {
            for (BluetoothStateListener l : mErrorListeners) {
                if (state == LogReporter.BluetoothScoState.SCO_CONNECTED) {
                    l.reportBluetoothConnected();
                } else if (state == LogReporter.BluetoothScoState.HEADSET_UNAVAILABLE) {
                    l.reportBluetoothDisconnected();
                } else if (state == LogReporter.BluetoothScoState.ERROR) {
                    l.reportBluetoothBroken();
                }
            }
            for (AudioEventListener l : mListeners) {
                l.onBluetoothDeviceChange(usage, devices, active);
            }
        });
    }

    private static AudioRoute2 toRoute(int deviceType) {
        switch (deviceType) {
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return AudioRoute2.BUILT_IN_SPEAKER;
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return AudioRoute2.BUILT_IN_RECEIVER;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
            case AudioDeviceInfo.TYPE_USB_DEVICE:
                return AudioRoute2.HEADPHONE;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return AudioRoute2.BLUETOOTH;
            default:
                return AudioRoute2.OTHER;
        }
    }
}
