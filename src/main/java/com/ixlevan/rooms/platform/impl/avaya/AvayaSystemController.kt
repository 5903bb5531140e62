/*
 * Implements system operations for this device by calling the platform or sending broadcasts:
 * reboot through PowerManager, the firmware version from a system property, and app upgrades by
 * broadcasting a request. A receiver registered in the constructor listens for upgrade success or
 * failure broadcasts and reports the result to the callback stored by the latest upgradeApp call,
 * then clears it. Sleep, wake, settings and log collation have no effect or return fixed values.
 */
package com.ixlevan.rooms.platform.impl.avaya

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.api.ILogCollatedCallback
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AvayaSystemController: ISystemController, ISystemControllerInternal {

    companion object {
        private const val TAG = "AvayaSystemController"
    }

    /**
     * Holds one pending upgrade; a second upgradeApp call replaces it, so only the latest caller
     * hears the result.
     */
    private var upgradeCallback: IUpgradeCallback? = null
    /**
     * Main-thread scope used by runOnUiThread to hop onto the UI thread.
     */
    private val scope = MainScope()

    constructor() {
        val context = BaseApplication.getInstance()
        val receiver = UpgradeResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.rockchip.update.APKUPDATE_SUCCEEDED")
        intentFilter.addAction("android.rockchip.update.APKUPDATE_FAILED")
        context.registerReceiver(receiver, intentFilter)
    }

    override fun reboot() {
        Logger2.info(TAG, "reboot: reboot the system")
        val context = BaseApplication.getInstance()
        // Without the reboot permission the call only logs a warning and returns.
        if (!PermissionChecker.hasPermission(
                context,
                "android.permission.REBOOT"
            )
        ) {
            Logger2.warn(TAG, "No permission to reboot")
        } else {
            (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.reboot(null)
        }
    }

    override fun getFirmwareVersion(): String {
        return SystemPropertyReader.getProperty("ro.product.avayaversion")
    }

    override fun upgradeApp(url: String, callback: IUpgradeCallback?) {
        // Stored before the broadcast is sent, so a result broadcast cannot arrive before the
        // callback is in place.
        upgradeCallback = callback
        runOnUiThread {
            val intent = Intent("com.avaya.action.UPDATE_CUSTOMAPP")
            val context = BaseApplication.getInstance()
            // The package name is the text after the last slash, e.g. "a/b/app.apk" gives
            // "app.apk"; a URL without a slash is used whole.
            intent.putExtra("PackageName", url.substringAfterLast("/"))
            intent.putExtra("PackageURI", url)
            context.sendBroadcast(intent)
            Logger2.info(TAG, "send avaya upgrade broadcast")
        }
    }

    override fun collatePlatformLogs(callback: ILogCollatedCallback?) {
        // Reports null at once, on the caller's thread.
        callback?.onLogCollated(null)
    }

    override fun getDeviceModel(): String {
        return Build.MODEL
    }

    override fun isUpgradeAppAvailable(): Boolean {
        return true
    }

    /**
     * Runs the task inline when already on the main looper, otherwise queues it on the main
     * dispatcher and returns before it runs.
     */
    private fun runOnUiThread(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.invoke()
        } else {
            scope.launch {
                task.invoke()
            }
        }
    }

    override fun getSleepTimeout(): Int {
        // Zero is returned for every call; setSleepTimeout stores nothing.
        return 0
    }

    override fun gotoDeviceSetting(context: Context) {
        // not implemented
    }

    override fun hasDeviceSetting() = false

    override fun isSupportAutoLaunchAfterCrash(): Boolean {
        return false
    }

    override fun isLowPerformanceDevice() = true

    override fun setSleepTimeout(value: Int) {
        // not implemented
    }

    override fun shouldHandlePeripheralPropertiesChanged(): Boolean {
        return true
    }

    override fun sleep() {
        // not implemented
    }

    override fun wakeup() {
        // not implemented
    }

    inner class UpgradeResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            Logger2.debug(TAG, "receive action is ${intent.action}")
            // Other actions are ignored and leave the callback pending.
            when (intent.action) {
                "android.rockchip.update.APKUPDATE_SUCCEEDED" -> {
                    upgradeCallback?.onUpgradeResult(EAppUpgradeResult.SUCCESS)
                    upgradeCallback = null
                }
                "android.rockchip.update.APKUPDATE_FAILED" -> {
                    upgradeCallback?.onUpgradeResult(EAppUpgradeResult.FAILURE_GENERIC)
                    upgradeCallback = null
                }
            }
        }
    }
}
