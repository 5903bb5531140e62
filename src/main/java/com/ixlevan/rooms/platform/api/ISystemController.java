package com.ixlevan.rooms.platform.api;

import android.content.Context;

/**
 * Device information, upgrade, reboot, logs and settings access.
 */
public interface ISystemController {
    /**
     * Get current device model
     *
     * @return device model
     */
    String getDeviceModel();

    /**
     * Get current platform firmware version
     *
     * @return firmware version
     */
    String getFirmwareVersion();

    /**
     * Get device available for device upgrade
     *
     * @return true if upgrade is available, false otherwise
     */
    boolean isUpgradeAppAvailable();

    /**
     * Updates the application on the device
     * pkt callback here is to notify users the installation result
     *
     * @param pkg          the path+name of the update package
     * @param rsCallback   upgrade result callback
     */
    void upgradeApp(String pkg, IUpgradeCallback rsCallback);

    /**
     * Reboots the device
     */
    void reboot();

    /**
     * Collate log
     */
    void collatePlatformLogs(ILogCollatedCallback callback);

    /**
     * Check whether device support goto setting page
     *
     */
    boolean hasDeviceSetting();

    /**
     * Goto device setting page
     *
     */
    void gotoDeviceSetting(Context deviceSettingContext);
}
