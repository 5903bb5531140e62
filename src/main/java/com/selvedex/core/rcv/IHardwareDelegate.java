/*
 * Receives hardware events keyed by DeviceType: mute-status errors, volume changes with their mute
 * state, device-testing status and levels, changes to the activated and available devices, volume
 * requests, and property updates for one device id.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IHardwareDelegate {
    public abstract void onUpdateMuteStatus(IMeetingError error);

    /**
     * onVolumeUpdate and onSelfVolumeUpdate share the same parameters. Which one is invoked is
     * decided by the caller, not by this type.
     */
    public abstract void onVolumeUpdate(DeviceType deviceType, float volume, boolean muted);

    public abstract void onSettingVolumeUpdate(DeviceType deviceType, float volume);

    public abstract void onSelfVolumeUpdate(DeviceType deviceType, float volume, boolean muted);

    public abstract void onUpdateVolumeResult(DeviceType deviceType, boolean success);

    public abstract void onDeviceTestingStatusUpdate(DeviceType deviceType, boolean testing, boolean success);

    public abstract void onDeviceTestingDataUpdate(DeviceType deviceType, float level);

    public abstract void onActivatedDeviceChanged(DeviceType deviceType, IHardwareInfo device);

    public abstract void onAvailableDevicesUpdated(DeviceType deviceType, ArrayList<IHardwareInfo> devices);

    public abstract void onRequestVolume(DeviceType deviceType);

    public abstract void onDevicePropertiesUpdate(DeviceType deviceType, String deviceId, IHardwareInfo device);
}
