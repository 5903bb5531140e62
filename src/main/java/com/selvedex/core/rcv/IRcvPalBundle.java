/*
 * Abstract contract with no proxy here, so a Java subclass has to implement every method. The
 * methods include factories for platform services such as audio routing, camera preview, monitors,
 * device and permission providers, the peer-connection factory and a notification client. Others
 * are queries of device and network state, and byte-array storage keyed by a guid string through
 * secItemGet, secItemUpdate and secItemDelete.
 */
package com.selvedex.core.rcv;

public abstract class IRcvPalBundle {
    public abstract IAudioRoute createAudioRoute();

    public abstract IAvAudioPlayer createAvAudioPlayer();

    public abstract ICallstatsSettingsProvider createCallstatsSettingsProvider();

    public abstract IVideoPreviewSource createCameraPreviewSource();

    /**
     * Variant of createCameraPreviewSource that receives a camera name string; both return the
     * same IVideoPreviewSource type.
     */
    public abstract IVideoPreviewSource createCameraPreviewSourceWithCamera(String camera);

    public abstract ICpuMonitor createCpuMonitor();

    public abstract IDevicesProvider createDevicesProvider();

    public abstract IHardwareController createHardwareController();

    public abstract IMemoryMonitor createMemoryMonitor();

    public abstract INetworkMonitor createNetworkMonitor();

    public abstract IPeerConnectionFactory createPeerconnectionFactory();

    public abstract IPermissionProvider createPermissionProvider();

    public abstract IPowerMonitor createPowerMonitor();

    public abstract IPubnubNotificationClient createPubnubNotificationClient(String publishKey, String subscribeKey, String secretKey, String cipherKey);

    public abstract ISettingsProvider createSettingsProvider();

    public abstract ISystemMonitor createSystemMonitor();

    /**
     * Pairs with createPeerconnectionFactory but takes no argument, so an implementation has to
     * track the factory it created itself.
     */
    public abstract void destroyPeerconnectionFactory();

    public abstract ECpuType getCpuType();

    public abstract float getHardwareDevicePreferencesDeviceVolume(DeviceType type);

    public abstract String getLocalIpAddress();

    public abstract String getOsVersion();

    public abstract IRtcDispatcher getRtcDispatcher();

    public abstract String getSsid();

    public abstract String getUserAgent();

    public abstract IVbgController getVbgController();

    public abstract void initBanubaSdk();

    public abstract boolean isSpeakerMute();

    public abstract void resetMediaManager();

    public abstract void secItemDelete(String guid);

    /**
     * Receives a default byte array alongside the guid; what comes back when no entry exists is
     * left to the implementation.
     */
    public abstract byte[] secItemGet(String guid, byte[] defaultValue);

    public abstract byte[] secItemUpdate(String guid, byte[] value);

    public abstract void setSpeakerMute(boolean muted);
}
