/*
 * Tracks Bluetooth headset SCO audio through one shared instance and reports the result through a
 * callback. getInstance builds the object, and initialize checks permission, adapter and off-call
 * SCO support, asks for the headset profile proxy and registers a receiver for headset connection
 * and audio broadcasts. The proxy listener, the broadcast receiver and a four-second timeout armed
 * by startSco and stopSco all lead to updateDeviceState. That method picks the bound device,
 * derives the BluetoothScoState and calls onScoStateChanged. startSco and stopSco set a pending
 * flag that blocks further requests until the next updateDeviceState clears it.
 */
package com.ixlevan.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Pair;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class LogReporter{
    /**
     * Log tag passed with every message this class writes.
     */
    private static final String TAG = "RCRTCAudioManager";

    // 确保日志报告者是单例的
    private static LogReporter instance;

    /**
     * Only the constructor, updateDeviceState, onScoTimeout, initialize and onServiceDisconnected
     * assign the state. updateDeviceState keeps ERROR until SCO audio is actually up or no headset
     * is bound.
     */
    public enum BluetoothScoState
    {
        // Bluetooth has not been set up (no permission, no adapter or no SCO support),
        UNINITIALIZED,
        // Bluetooth is available; but there is no headset is connected,
        HEADSET_UNAVAILABLE,
        // Bluetooth is available and a headset is connected,
        HEADSET_AVAILABLE,
        // Bluetooth SCO audio is connected and turned on;
        SCO_CONNECTED,
        // Bluetooth SCO failed to start or stop, or stopped unexpectedly too often;
        ERROR,
    }

    /*
    * 包含了蓝牙 SCO 状态变化的方法，
    * */
    public interface BluetoothStateCallback{
        /**
         * Called by updateDeviceState after each recalculation and by onServiceDisconnected. In
         * the repeated-failure branch it fires twice with ERROR.
         */
        void onScoStateChanged(BluetoothScoState state);
        /**
         * Consulted only on an unexpected SCO audio disconnect: true makes that disconnect count
         * toward the ERROR threshold, and false resets the count to zero.
         */
        boolean isScoActive();
    }

    /**
     * Receives every state report; it is taken from the first getInstance call and never replaced.
     */
    private BluetoothStateCallback callback;

    // 提供对设备的音频功能和接口访问
    private Context context;
    private AudioManager audioManager;
    /**
     * Bound to the main looper, so the SCO timeout and the delayed device updates all run on the
     * main thread.
     */
    private Handler handler;

    // 蓝牙耳机的代理连接
    private BluetoothHeadset headset;
    // 代表本地蓝牙适配器的类
    private BluetoothAdapter adapter;
    // 代表远程蓝牙设备的类
    private BluetoothDevice device;

    /**
     * Hands the headset proxy to this object once the profile connects, and drops it on
     * disconnect.
     */
    private BluetoothProfile.ServiceListener profileListener;
    /**
     * Registered in initialize only after the proxy request succeeds.
     */
    private BroadcastReceiver headsetReceiver;

    /**
     * Starts as UNINITIALIZED; the receiver and the proxy listener ignore every event until
     * initialize moves it on.
     */
    private BluetoothScoState state;
    /**
     * True from a start or stop request until the next updateDeviceState, which also cancels the
     * timeout; while it is true, startSco and stopSco refuse.
     */
    private boolean scoPending;
    // 1 = 正在启动 SCO，2 = 正在停止 SCO
    private int scoRequest;

    /*
    * 意外蓝牙 SCO 状态次数
    * */
    private int unexpectedCount;

    /*
    * 错误报告
    * */
    private String errorMessage;

    /**
     * Only stores collaborators and sets defaults; Bluetooth setup happens in initialize, which
     * getInstance calls right after.
     */
    private LogReporter(Context c,BluetoothStateCallback callback){
        this.adapter = null;
        this.headset = null;
        this.device = null;
        this.state = BluetoothScoState.UNINITIALIZED;
        this.scoPending = false;
        this.scoRequest = 0;
        this.unexpectedCount = 0;
        this.errorMessage = "";
        this.callback = callback;
        this.context = c;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.profileListener = new HeadsetServiceListener();
        this.headsetReceiver = new HeadsetStateReceiver();
        this.handler = new Handler(Looper.getMainLooper());
    }


    /*
    *  返回单例，首次调用时创建并初始化
    * */
    public static synchronized LogReporter getInstance(Context c,BluetoothStateCallback callback){
        // Later calls return the first instance and ignore their context and callback arguments.
        if (instance != null) {
            return instance;
        }

        AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Create audio bluetooth manager");
        instance = new LogReporter(c, callback);
        // Runs once, on the first call; if permission, adapter, SCO support or the proxy request
        // is missing, the instance stays UNINITIALIZED for good.
        instance.initialize();
        return instance;
    }

    /**
     * Returns an empty string unless SCO audio is connected and a device is bound.
     */
    public String getConnectedDeviceName() {
        if (this.device == null || this.state != LogReporter.BluetoothScoState.SCO_CONNECTED) {
            return "";
        }
        return this.device.getName();
    }

    /**
     * In ERROR the message is returned with true and kept, so repeated calls see it again; in any
     * other state it is cleared and an empty message comes back with false.
     */
    public Pair<Boolean, String> consumeError() {
        if (LogReporter.BluetoothScoState.ERROR == this.state) {
            return new Pair<>(true, this.errorMessage);
        } else {
            this.errorMessage = "";
            return new Pair<>(false, this.errorMessage);
        }
    }

    /*
    * 返回已连接的设备的名字
    * */
    public Set<String> getConnectedDeviceNames() {
        Set<String> names = new HashSet<>();
        // With no headset proxy yet, the result is an empty set.
        if (this.headset != null) {
            List<BluetoothDevice> devices = this.headset.getConnectedDevices();
            Iterator iterator = devices.iterator();

            while (iterator.hasNext()) {
                BluetoothDevice device = (BluetoothDevice) iterator.next();
                // 2 is the code stateName prints as CONNECTED, so only fully connected devices are
                // named.
                if (this.headset.getConnectionState(device) == 2) {
                    names.add(device.getName());
                }
            }
        }

        return names;
    }

    public LogReporter.BluetoothScoState getState() {
        return this.state;
    }

    /**
     * Allowed only from HEADSET_AVAILABLE or ERROR with nothing pending, so an ERROR can be
     * retried. True means the request was sent, not that audio is up; the outcome arrives as an
     * audio-state broadcast or as a timeout.
     */
    public boolean startSco() {
        AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"startSco: BT state=" + this.state + ", " + "SCO is on: " + this.audioManager.isBluetoothScoOn());
        if (!this.scoPending && (this.state == LogReporter.BluetoothScoState.HEADSET_AVAILABLE || this.state == LogReporter.BluetoothScoState.ERROR)) {
            AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"Starting Bluetooth SCO and waits for ACTION_AUDIO_STATE_CHANGED...");
            this.scoPending = true;
            this.audioManager.startBluetoothSco();
            // If no broadcast reaches updateDeviceState within 4000 ms, onScoTimeout marks the
            // attempt failed.
            this.handler.postDelayed(this.scoTimeoutTask, 4000L);
            AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"startScoAudio done: BT state=" + this.state);
            // Read by the receiver to accept the coming audio-connected broadcast as the expected
            // one, and by onScoTimeout to word the error.
            this.scoRequest = 1;
            return true;
        } else {
            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"BT SCO start failed");
            return false;
        }
    }

    /**
     * Allowed only from SCO_CONNECTED with nothing pending; returns whether the stop request was
     * issued.
     */
    public boolean stopSco() {
        AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"StopSco: BT state=" + this.state + ", " + "SCO is on: " + this.audioManager.isBluetoothScoOn());
        if (this.state == LogReporter.BluetoothScoState.SCO_CONNECTED && !this.scoPending) {
            this.scoPending = true;
            // With the routing flag false, the next updateDeviceState cannot settle on
            // SCO_CONNECTED even if the headset still reports audio.
            this.audioManager.setBluetoothScoOn(false);
            this.audioManager.stopBluetoothSco();
            this.handler.postDelayed(this.scoTimeoutTask, 4000L);
            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"stopScoAudio done: BT state=" + this.state);
            // Lets the receiver treat the next audio-disconnected broadcast as this stop rather
            // than as an unexpected drop.
            this.scoRequest = 2;
            return true;
        } else {
            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"BT SCO stop failed!");
            return false;
        }
    }

    /**
     * Recomputes the bound device and state from the headset proxy, then reports through the
     * callback; it is the one place where a pending request ends. While UNINITIALIZED or before
     * the proxy arrives, it only resets the failure count.
     */
    private void updateDeviceState() {
        if (this.state != LogReporter.BluetoothScoState.UNINITIALIZED && this.headset != null) {
            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Update bluetooth device state");
            // Any update, even one set off by an unrelated broadcast, ends the pending request and
            // cancels its timeout.
            this.handler.removeCallbacks(this.scoTimeoutTask);
            this.scoPending = false;
            List<BluetoothDevice> devices = this.headset.getConnectedDevices();
            this.device = null;
            Iterator iterator = devices.iterator();

            while(iterator.hasNext()) {
                BluetoothDevice iterDevice = (BluetoothDevice)iterator.next();
                // A device qualifies if connected (2) or if SCO is available off call. The loop
                // keeps the last qualifying device unless one already carries SCO audio, where it
                // stops. Example: A and B both connected with only A carrying audio gives A; with
                // neither carrying audio it gives B.
                if (this.headset.getConnectionState(iterDevice) == 2 || this.audioManager.isBluetoothScoAvailableOffCall()) {
                    this.device = iterDevice;
                    if (this.headset.isAudioConnected(iterDevice)) {
                        break;
                    }
                }
            }

            // With no bound device, any ERROR is dropped and the failure count is cleared.
            if (this.device == null) {
                this.unexpectedCount = 0;
                this.state = LogReporter.BluetoothScoState.HEADSET_UNAVAILABLE;
                AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"No connected bluetooth headset");
            } else {
                boolean scoOn = this.audioManager.isBluetoothScoOn();
                boolean audioConnected = this.headset.isAudioConnected(this.device);
                AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Bound bluetooth headset: name=" + this.device.getName() + ", " + "state=" + this.stateName(this.headset.getConnectionState(this.device)) + ", SCO audio=" + audioConnected + ", AudioManger SCO on=" + scoOn);
                // Needs both the AudioManager routing flag and the headset audio link; after
                // startSco, the receiver sets the flag when audio connects, which is what makes
                // this true.
                if (scoOn && audioConnected) {
                    this.state = LogReporter.BluetoothScoState.SCO_CONNECTED;
                } else if (this.state == LogReporter.BluetoothScoState.ERROR) {
                    AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"The bluetooth may be broken!");
                } else if (this.unexpectedCount >= 5) {
                    AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"The bluetooth sco is stopped unexpected [" + this.unexpectedCount + "]!!!");
                    this.state = LogReporter.BluetoothScoState.ERROR;
                    this.errorMessage = "BluetoothSCO is always stopped unexpected";
                    this.unexpectedCount = 0;
                    this.callback.onScoStateChanged(this.state);
                } else {
                    this.state = LogReporter.BluetoothScoState.HEADSET_AVAILABLE;
                }
            }

            // Reported on every recomputation, even when the state did not change.
            this.callback.onScoStateChanged(this.state);
            AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"updateDevice done: BT state=" + this.state);
        } else {
            this.unexpectedCount = 0;
        }
    }

    /**
     * A single shared instance, so removeCallbacks in updateDeviceState can cancel whichever start
     * or stop timeout is queued.
     */
    private final Runnable scoTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogReporter.this.onScoTimeout();
        }
    };

    /**
     * Runs only if no update arrived within 4000 ms of a request. It sets ERROR first, so
     * updateDeviceState keeps it unless SCO turned out to be connected or the headset is gone.
     */
    private void onScoTimeout() {
        AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"start or stop bluetooth sco timeout!");
        // Any value other than 1 is reported as a stop failure.
        if (this.scoRequest == 1) {
            this.errorMessage = "startBluetoothSco failed";
        } else {
            this.errorMessage = "stopBluetoothSco failed";
        }

        this.state = LogReporter.BluetoothScoState.ERROR;
        this.updateDeviceState();
    }

    /**
     * Each check that fails only logs and leaves the state UNINITIALIZED, which leaves the
     * receiver, the proxy listener and updateDeviceState inert.
     */
    private void initialize() {
        if (this.context.checkPermission("android.permission.BLUETOOTH", Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Process (pid=" + Process.myPid() + ") lacks BLUETOOTH permission");
        } else {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
            if (this.adapter == null) {
                AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Device does not support Bluetooth");
            } else if (!this.audioManager.isBluetoothScoAvailableOffCall()) {
                AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Bluetooth SCO audio is not available off call");
            } else {
                this.logAdapterState(this.adapter);
                // Profile 1 is the headset profile, as the failure log names it; the proxy arrives
                // later through HeadsetServiceListener.
                if (!this.adapter.getProfileProxy(this.context, this.profileListener, 1)) {
                    AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"BluetoothAdapter.getProfileProxy(HEADSET) failed");
                } else {
                    // Leaving UNINITIALIZED here lets the proxy callback and the broadcasts take
                    // effect.
                    this.state = LogReporter.BluetoothScoState.HEADSET_UNAVAILABLE;
                    IntentFilter bluetoothHeadsetFilter = new IntentFilter();
                    bluetoothHeadsetFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                    bluetoothHeadsetFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                    // Registered without a handler, so broadcasts are delivered on the main
                    // thread, the same thread as the Handler tasks.
                    this.context.registerReceiver(this.headsetReceiver, bluetoothHeadsetFilter);
                    AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"start done: Headset state=" + this.stateName(this.adapter.getProfileConnectionState(1)) + " " + "BT state=" + this.state);
                }
            }
        }
    }

    /**
     * Logging only: the adapter status and each bonded device, with no device lines when none are
     * bonded.
     */
    private void logAdapterState(BluetoothAdapter adapter) {
        AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"BluetoothAdapter: " +
                "enabled=" + adapter.isEnabled() + ", " +
                "state=" + this.stateName(adapter.getState()) + ", " +
                "name=" + adapter.getName() + ", " +
                "address=" + adapter.getAddress());
        Set<BluetoothDevice> pairDevices = adapter.getBondedDevices();
        if (!pairDevices.isEmpty()) {
            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"paired devices:");
            Iterator iterator = pairDevices.iterator();

            while(iterator.hasNext()) {
                BluetoothDevice device = (BluetoothDevice)iterator.next();
                AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug," name=" + device.getName() + ", address=" + device.getAddress());
            }
        }

    }

    /**
     * Uses one table for profile connection states 0 to 3 and adapter power states 10 to 13; any
     * other code prints INVALID.
     */
    private String stateName(int state) {
        switch(state) {
            case 0:
                return "DISCONNECTED";
            case 1:
                return "CONNECTING";
            case 2:
                return "CONNECTED";
            case 3:
                return "DISCONNECTING";
            case 10:
                return "OFF";
            case 11:
                return "TURNING_ON";
            case 12:
                return "ON";
            case 13:
                return "TURNING_OFF";
            default:
                return "INVALID";
        }
    }

    /*
    * 监听蓝牙耳机连接状态和音频状态变化的广播接收者
    * */
    private class HeadsetStateReceiver extends BroadcastReceiver {

        /**
         * Ignores every broadcast while the state is UNINITIALIZED.
         */
        public void onReceive(Context context, Intent intent) {
            if (LogReporter.this.state != LogReporter.BluetoothScoState.UNINITIALIZED) {
                String action = intent.getAction();
                int state;
                String msg;
                if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                    state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", BluetoothProfile.STATE_DISCONNECTED);
                    AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"BluetoothHeadsetBroadcastReceiver.onReceive: a=ACTION_CONNECTION_STATE_CHANGED, s=" + LogReporter.this.stateName(state) + ", sb=" + this.isInitialStickyBroadcast() + ", BT state: " + LogReporter.this.state);
                    // A new connection is examined 4000 ms later rather than at once; CONNECTING
                    // and DISCONNECTING cause no update.
                    if (state == BluetoothProfile.STATE_CONNECTED) {
                        LogReporter.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogReporter.this.updateDeviceState();
                            }
                        }, 4000L);
                    } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                        // A disconnect is applied at once.
                        LogReporter.this.updateDeviceState();
                    }
                } else if (action.equals("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED")) {
                    state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"BluetoothHeadsetBroadcastReceiver.onReceive: a=ACTION_AUDIO_STATE_CHANGED, s=" + LogReporter.this.stateName(state) + ", sb=" + this.isInitialStickyBroadcast() + ", BT state: " + LogReporter.this.state);
                    if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                        AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"+++ Bluetooth audio SCO is now connected");
                        // Only a pending start turns the routing flag on. An audio link that
                        // appears without one is logged as unexpected and resets the failure
                        // count, and the state is still recomputed.
                        if (LogReporter.this.scoPending && LogReporter.this.scoRequest == 1) {
                            LogReporter.this.audioManager.setBluetoothScoOn(true);
                        } else {
                            LogReporter.this.unexpectedCount = 0;
                            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Unexpected state " + "BluetoothHeadset.STATE_AUDIO_CONNECTED");
                        }

                        LogReporter.this.updateDeviceState();
                    } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                        // Registering the receiver replays the last sticky broadcast; an
                        // audio-disconnected replay reports no new drop, so it must not count.
                        if (this.isInitialStickyBroadcast()) {
                            AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"Ignore STATE_AUDIO_DISCONNECTED initial sticky broadcast.");
                            return;
                        }

                        AudioRouteUtils.log(TAG, AudioRouteUtils.LogLevel2.Debug,"+++ Bluetooth audio SCO is now disconnected");
                        // A disconnect after stopSco is the expected outcome and is applied at
                        // once.
                        if (LogReporter.this.scoPending && LogReporter.this.scoRequest == 2) {
                            LogReporter.this.unexpectedCount = 0;
                            LogReporter.this.updateDeviceState();
                        } else {
                            // 仅在 SCO 处于使用中时累计意外断开次数
                            LogReporter.this.unexpectedCount = LogReporter.this.callback.isScoActive() ? LogReporter.this.unexpectedCount + 1 : 0;
                            // The update waits 200 ms. Example: with SCO active and a count of 2,
                            // this drop makes 3, still below the threshold of 5 checked in
                            // updateDeviceState.
                            LogReporter.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogReporter.this.updateDeviceState();
                                }
                            }, 200L);
                            msg = "Unexpected state " + "BluetoothHeadset.STATE_AUDIO_DISCONNECTED, unexpected times: " + LogReporter.this.unexpectedCount;
                            AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,msg);
                        }
                    }
                }

                AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"onReceive done: BT state=" + LogReporter.this.state);
            }
        }
    }

    /*
    * 监听者
    * */
    private class HeadsetServiceListener implements BluetoothProfile.ServiceListener {

        /**
         * Stores the headset proxy and runs the first device update; other profiles and the
         * UNINITIALIZED state are ignored.
         */
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == 1 && LogReporter.this.state != LogReporter.BluetoothScoState.UNINITIALIZED) {
                AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"BluetoothServiceListener.onServiceConnected: BT state=" + LogReporter.this.state);
                LogReporter.this.headset = (BluetoothHeadset) proxy;
                LogReporter.this.updateDeviceState();
            }
        }

        /**
         * Drops the proxy and device and reports HEADSET_UNAVAILABLE; until a new proxy connects,
         * updateDeviceState only resets the count.
         */
        public void onServiceDisconnected(int profile) {
            if (profile == 1 && LogReporter.this.state != LogReporter.BluetoothScoState.UNINITIALIZED) {
                AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"BluetoothServiceListener.onServiceDisconnected: BT state=" + LogReporter.this.state);
                LogReporter.this.headset = null;
                LogReporter.this.device = null;
                LogReporter.this.state = LogReporter.BluetoothScoState.HEADSET_UNAVAILABLE;
                LogReporter.this.callback.onScoStateChanged(LogReporter.this.state);
                AudioRouteUtils.log(TAG,AudioRouteUtils.LogLevel2.Debug,"onServiceDisconnected done: BT state=" + LogReporter.this.state);
            }
        }
    }

}
