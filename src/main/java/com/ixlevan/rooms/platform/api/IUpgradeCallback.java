package com.ixlevan.rooms.platform.api;

/**
 * Receives the single upgrade outcome for upgradeApp.
 */
public interface IUpgradeCallback {
    /**
     * Add callback for application upgrade
     *
     * @param result EAppUpgradeResult
     * @see EAppUpgradeResult
     */
    void onUpgradeResult(EAppUpgradeResult result);
}
