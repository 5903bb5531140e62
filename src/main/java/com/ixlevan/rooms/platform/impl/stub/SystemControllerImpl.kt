/*
 * Answers device queries from Build, reboots through PowerManager, and hands app upgrades to a
 * lazily created AndroidUpgradeController while blocking the caller. Sleep control is a no-op that
 * reports a timeout of 0. Log collation reports null straight away, and the capability flags
 * return fixed values.
 */
package com.ixlevan.rooms.platform.impl.stub

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.platform.api.ILogCollatedCallback
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import kotlinx.coroutines.runBlocking

class SystemControllerImpl : ISystemController, ISystemControllerInternal {
    /**
     * Created only on the first upgradeApp call.
     */
    private val upgradeManager by lazy { AndroidUpgradeController() }

    override fun getFirmwareVersion():String? {
        return Build.VERSION.RELEASE
    }

    override fun getDeviceModel(): String {
        return Build.MODEL
    }

    override fun setSleepTimeout(timeout:Int) {
    }

    override fun wakeup() {
    }

    override fun sleep() {
    }

    /**
     * The non-safe cast throws if the service is not a PowerManager, and PowerManager.reboot
     * requires the REBOOT permission.
     */
    override fun reboot() {
        (BaseApplication.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager).reboot(null)
    }

    override fun getSleepTimeout():Int {
        return 0
    }

    override fun isUpgradeAppAvailable():Boolean {
        return true
    }

    override fun upgradeApp(url:String, callback:IUpgradeCallback?) {
        // Blocks the calling thread until upgradeManager.upgradeApp returns.
        runBlocking {
            upgradeManager.upgradeApp(url, callback)
            // Makes the block's result Unit whatever upgradeApp returns.
            Unit
        }
    }

    override fun collatePlatformLogs(callback: ILogCollatedCallback?) {
        if (callback != null) {
            // Completes synchronously on the caller's thread, with no log data.
            callback.onLogCollated(null)
        }
    }

    override fun enableATLaunchMode() = true

    override fun hasDeviceSetting(): Boolean {
        return false
    }

    override fun isSupportAutoLaunchAfterCrash(): Boolean {
        return false
    }

    override fun gotoDeviceSetting(context: Context) { }

    override fun needObserveBatteryStatus(): Boolean {
        return true
    }
}
