/*
 * Android-side factory that the core calls to get platform services; most create methods return a
 * new object on every call, while a few return null. Media objects come from mMediaManager, and
 * every method that touches it or mFactory is synchronized on this bundle, so creating a factory,
 * muting and resetting cannot interleave. mSpeakerMute outlives factories: it is remembered while
 * none exists and pushed into each new one. The secItem methods share one private
 * SharedPreferences file and store byte arrays as Base64 strings.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;

import com.ixlevan.pal.impl.PalFactoryImpl;
import com.ixlevan.pal.impl.utils.UserAgentUtil;
import com.selvedex.core.rcv.DeviceType;
import com.selvedex.core.rcv.ECpuType;
import com.selvedex.core.rcv.IAudioRoute;
import com.selvedex.core.rcv.IAvAudioPlayer;
import com.selvedex.core.rcv.ICallstatsSettingsProvider;
import com.selvedex.core.rcv.ICpuMonitor;
import com.selvedex.core.rcv.IDevicesProvider;
import com.selvedex.core.rcv.IHardwareController;
import com.selvedex.core.rcv.IMemoryMonitor;
import com.selvedex.core.rcv.INetworkMonitor;
import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.IPermissionProvider;
import com.selvedex.core.rcv.IPowerMonitor;
import com.selvedex.core.rcv.IPubnubNotificationClient;
import com.selvedex.core.rcv.IRcvPalBundle;
import com.selvedex.core.rcv.IRtcDispatcher;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.ISystemMonitor;
import com.selvedex.core.rcv.IVbgController;
import com.selvedex.core.rcv.IVideoPreviewSource;
import com.selvedex.pal.rcv.audio.RCVAvAudioPlayer;
import com.selvedex.pal.rcv.audio.RcvAudioRoute;
import com.selvedex.pal.rcv.pubnub.RcvPubnubNotificationClient;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The RCV platform bundle handed to the meeting core: it creates the Android implementations of
 * the core's media, monitor and settings providers. Rooms devices get the rooms settings and
 * their own audio player handling. The peer connection factory and camera preview live in one
 * MediaManager until resetMediaManager().
 */
public class RcvPalBundleImpl extends IRcvPalBundle {
    private static final String TAG = "RcvPalBundleImpl";
    /**
     * Name of the SharedPreferences file that secItemGet, secItemUpdate and secItemDelete share;
     * changing it orphans values already stored under the old name.
     */
    private static final String SEC_ITEMS = "rcv_sec_items";

    private final Context mContext;
    private final boolean mIsRooms;
    /**
     * Replaced only in resetMediaManager and always used under the bundle's lock, so preview and
     * factory calls never see a half-reset manager.
     */
    private MediaManager mMediaManager = new MediaManager();
    /** The factory last handed out; mute changes go to it. */
    private RcvPeerConnectionFactory mFactory;
    /**
     * volatile because isSpeakerMute reads it without the lock while setSpeakerMute writes it
     * under the lock.
     */
    private volatile boolean mSpeakerMute;

    public RcvPalBundleImpl(Context context, boolean isRooms) {
        // Prefers the application context so the bundle keeps no shorter-lived context alive, and
        // falls back to the given one when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mIsRooms = isRooms;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isRooms() {
        return mIsRooms;
    }

    @Override
    public IAudioRoute createAudioRoute() {
        return new RcvAudioRoute(mContext);
    }

    @Override
    public IAvAudioPlayer createAvAudioPlayer() {
        return new RCVAvAudioPlayer(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public ICallstatsSettingsProvider createCallstatsSettingsProvider() {
        return new RcvCallstatsSettingsProvider(mContext);
    }

    @Override
    public synchronized IVideoPreviewSource createCameraPreviewSource() {
        return mMediaManager.createCameraPreviewSource(mContext);
    }

    @Override
    public synchronized IVideoPreviewSource createCameraPreviewSourceWithCamera(String camera) {
        return mMediaManager.createCameraPreviewSourceWithCamera(mContext, camera);
    }

    @Override
    public ICpuMonitor createCpuMonitor() {
        return new RcvCpuMonitor();
    }

    /** The hardware device lists come from the platform layer; there is no core devices provider here. */
    @Override
    public IDevicesProvider createDevicesProvider() {
        return null;
    }

    @Override
    public IHardwareController createHardwareController() {
        return new RcvHardwareController();
    }

    @Override
    public IMemoryMonitor createMemoryMonitor() {
        return new RcvMemoryMonitor(mContext);
    }

    @Override
    public INetworkMonitor createNetworkMonitor() {
        return new RcvNetworkMonitor(mContext);
    }

    @Override
    public synchronized IPeerConnectionFactory createPeerconnectionFactory() {
        // The cast assumes the manager hands out an RcvPeerConnectionFactory; any other
        // IPeerConnectionFactory would throw ClassCastException here.
        mFactory = (RcvPeerConnectionFactory) mMediaManager.getPeerConnectionFactory(mContext);
        // Applies the remembered mute state: setSpeakerMute(true) with no factory only stores
        // true, and this line then mutes the new factory.
        mFactory.setSpeakerMute(mSpeakerMute);
        return mFactory;
    }

    @Override
    public IPermissionProvider createPermissionProvider() {
        return new RcvPermissionProvider(mContext);
    }

    /** No power monitor on these devices: they run on mains power. */
    @Override
    public IPowerMonitor createPowerMonitor() {
        return null;
    }

    /** The keys are handed on in order: origin, subscribe key, auth key. */
    @Override
    public IPubnubNotificationClient createPubnubNotificationClient(String publishKey, String subscribeKey,
                                                                   String secretKey, String cipherKey) {
        return new RcvPubnubNotificationClient(publishKey, subscribeKey, secretKey);
    }

    @Override
    public ISettingsProvider createSettingsProvider() {
        // mIsRooms is fixed at construction, so one bundle always returns the same provider type.
        return mIsRooms ? new RoomsSettingProvider(mContext) : new RcvMobileSettingProvider(mContext);
    }

    @Override
    public ISystemMonitor createSystemMonitor() {
        return null;
    }

    @Override
    public synchronized void destroyPeerconnectionFactory() {
        // Closes the manager but keeps the instance, unlike resetMediaManager; clearing mFactory
        // stops later setSpeakerMute calls from reaching the closed factory.
        mMediaManager.close();
        mFactory = null;
    }

    @Override
    public ECpuType getCpuType() {
        // The first entry is the preferred ABI; an empty list gives an empty string, which falls
        // through to the default. For example "x86_64" gives X86_64, while "armeabi" or any
        // unlisted ABI gives ARM.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        switch (abi) {
            case "arm64-v8a": return ECpuType.ARM_V8A;
            case "armeabi-v7a": return ECpuType.ARM_V7A;
            case "x86": return ECpuType.X86;
            case "x86_64": return ECpuType.X86_64;
            default: return ECpuType.ARM;
        }
    }

    /** Speaker: the call stream's volume as a fraction of its maximum; other devices: full. */
    @Override
    public float getHardwareDevicePreferencesDeviceVolume(DeviceType type) {
        if (type != DeviceType.SPEAKER) {
            return 1f;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // The cast makes the division floating point: volume 5 of a maximum of 7 gives about
        // 0.714, where integer division would give 0. A maximum of 0 returns 0 instead of dividing
        // by zero.
        return max > 0 ? (float) am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) / max : 0f;
    }

    /** The first site-local IPv4 address of an interface that is up; empty when there is none. */
    @Override
    public String getLocalIpAddress() {
        try {
            // getNetworkInterfaces may return null when no interface is found; Collections.list
            // then throws NullPointerException, and the catch below turns that into an empty
            // result.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Only the private IPv4 ranges 10/8, 172.16/12 and 192.168/16 qualify, so IPv6
                    // and public addresses are skipped, and the first match in enumeration order
                    // wins.
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            RcvPalLog.e(TAG, "getLocalIpAddress: " + e);
        }
        return "";
    }

    @Override
    public String getOsVersion() {
        return UserAgentUtil.getOsVersion();
    }

    /** The core's tasks carry no Java entry point, so there is nothing a Java dispatcher could run. */
    @Override
    public IRtcDispatcher getRtcDispatcher() {
        return null;
    }

    @Override
    public String getSsid() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        String ssid = info != null ? info.getSSID() : null;
        // UNKNOWN_SSID is what Wi-Fi reports when the name is unavailable, so it is treated like
        // having no connection and gives an empty string.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // getSSID wraps UTF-8 names in double quotes; every quote is removed, so "Office" becomes
        // Office.
        return ssid.replace("\"", "");
    }

    @Override
    public String getUserAgent() {
        return PalFactoryImpl.getInstance().getUserAgent();
    }

    @Override
    public IVbgController getVbgController() {
        return RcvIVbgController.getInstance();
    }

    /** The effect player is created with each camera source's frame processor. */
    @Override
    public void initBanubaSdk() {
        RcvPalLog.d(TAG, "initBanubaSdk");
    }

    @Override
    public boolean isSpeakerMute() {
        return mSpeakerMute;
    }

    @Override
    public synchronized void setSpeakerMute(boolean muted) {
        // The flag is stored even when no factory exists, so createPeerconnectionFactory can apply
        // it later; the lock keeps mFactory from changing between the store and the push.
        mSpeakerMute = muted;
        if (mFactory != null) {
            mFactory.setSpeakerMute(muted);
        }
    }

    @Override
    public synchronized void resetMediaManager() {
        // The old manager is closed before it is replaced and mFactory is cleared, so the next
        // createPeerconnectionFactory builds its factory from the fresh manager and reapplies
        // mSpeakerMute.
        mMediaManager.close();
        mMediaManager = new MediaManager();
        mFactory = null;
    }

    private SharedPreferences secItems() {
        // The MODE_PRIVATE file is looked up by name on every call.
        return mContext.getSharedPreferences(SEC_ITEMS, Context.MODE_PRIVATE);
    }

    @Override
    public void secItemDelete(String guid) {
        // apply() writes to disk asynchronously but updates memory at once, so a following
        // secItemGet already misses the key.
        secItems().edit().remove(guid).apply();
    }

    @Override
    public byte[] secItemGet(String guid, byte[] defaultValue) {
        String value = secItems().getString(guid, null);
        // Values are stored as Base64 text without line breaks; a missing key returns defaultValue
        // unchanged, which may be null, and text that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        return value != null ? Base64.decode(value, Base64.NO_WRAP) : defaultValue;
    }

    @Override
    public byte[] secItemUpdate(String guid, byte[] value) {
        // Returns the same array it received, not a copy; apply() makes the new value visible to
        // secItemGet before it reaches disk.
        secItems().edit().putString(guid, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        return value;
    }
}
