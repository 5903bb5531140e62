/*
 * Forwards system controller calls to the partner implementation, using the API version the
 * partner declared only to decide whether app upgrade is available. All other methods delegate
 * directly.
 */
package com.ixlevan.rooms.platform.impl.compat

import android.content.Context
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.ILogCollatedCallback
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import com.ixlevan.rooms.platform.api.internal.ApiVersion
import com.ixlevan.rooms.platform.impl.device.VersionComparator

class SystemControllerCompat(private val systemControllerImpl: ISystemController, private val implVersion: ApiVersion) :
    ISystemController {
    override fun reboot() {
        systemControllerImpl.reboot()
    }

    override fun getFirmwareVersion(): String? {
        return systemControllerImpl.firmwareVersion
    }

    override fun isUpgradeAppAvailable(): Boolean {
        // A negative comparison means the declared version is older than 1.1. In that case false
        // is returned without querying the partner.
        if (VersionComparator.compareVersions(implVersion.version, ApiVersion.VERSION_1_1.version) < 0) {
            val msg = "$implVersion is lower than ${ApiVersion.VERSION_1_1}, disable app upgrade"
            Logger2.debug(TAG, msg)
            return false
        }
        return systemControllerImpl.isUpgradeAppAvailable
    }

    /**
     * Not gated by the version check, so a caller reaches the partner here even when
     * isUpgradeAppAvailable reported false.
     */
    override fun upgradeApp(url: String, callback: IUpgradeCallback?) {
        systemControllerImpl.upgradeApp(url, callback)
    }

    override fun collatePlatformLogs(callback: ILogCollatedCallback?) {
        systemControllerImpl.collatePlatformLogs(callback)
    }

    override fun getDeviceModel(): String {
        return systemControllerImpl.deviceModel

    }

    override fun hasDeviceSetting(): Boolean {
        return systemControllerImpl.hasDeviceSetting()
    }

    override fun gotoDeviceSetting(context: Context) {
        systemControllerImpl.gotoDeviceSetting(context)
    }

    companion object {
        private const val TAG = "SystemControllerCompat"
    }
}
