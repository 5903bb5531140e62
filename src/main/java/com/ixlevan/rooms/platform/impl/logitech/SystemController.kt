/*
 * Performs device-level operations (reboot, log collection, firmware version, model name, system
 * settings) through managers obtained from the Logitech platform. LogitechSdk calls init on each
 * ready event. init caches the util and firmware managers, while the power and settings managers
 * are looked up on each call. Before init, calls that need the platform or a manager do nothing,
 * and the firmware version falls back to the build constant. Upgrade and sleep operations return
 * fixed results here.
 */
package com.ixlevan.rooms.platform.impl.logitech

import android.content.Context
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.api.ILogCollatedCallback
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import java.io.File
import logitech.LogitechPlatform
import logitech.hardware.firmware.LogitechFirmwareManager
import logitech.hardware.firmware.ModuleVersion
import logitech.os.Build
import logitech.os.LogitechPowerManager
import logitech.provider.LogitechSettingsManager
import logitech.util.LogitechUtilManager

internal class SystemController : ISystemController, ISystemControllerInternal {
    private var platform: LogitechPlatform? = null
    private var launchAsHost: Boolean = false
    private var firmwareManager: LogitechFirmwareManager? = null
    private var utilManager: LogitechUtilManager? = null

    /**
     * Each call replaces the stored references. If a lookup throws, the error is logged and any
     * field assigned before the throw keeps its new value.
     */
    fun init(platform: LogitechPlatform, launchAsHost: Boolean) {
        this.platform = platform
        this.launchAsHost = launchAsHost
        try {
            // The casts are to nullable types, so a missing service yields null; a service of
            // another type throws and is caught below.
            this.utilManager = platform.getManager(
                "util_manager_service"
            ) as LogitechUtilManager?
            firmwareManager = platform.getManager(
                "firmware_manager_service"
            ) as LogitechFirmwareManager?
        } catch (e: Throwable) {
            Logger2.e("SystemController", "(SystemController.kt:33) init unsupported:", e)
        }
    }

    /**
     * Does nothing until init has stored a platform.
     */
    override fun reboot() {
        (platform?.getManager("power_manager_service") as LogitechPowerManager?)?.rebootSystem()
    }

    /**
     * Reports FAILURE_GENERIC to the callback at once, in line with isUpgradeAppAvailable
     * returning false.
     */
    override fun upgradeApp(url: String, callback: IUpgradeCallback?) {
        callback?.onUpgradeResult(EAppUpgradeResult.FAILURE_GENERIC)
    }

    override fun isUpgradeAppAvailable(): Boolean {
        return false
    }

    override fun setSleepTimeout(timeout: Int) {

    }

    override fun getSleepTimeout(): Int {
        return 0
    }

    override fun sleep() {

    }

    override fun wakeup() {

    }

    /**
     * Builds "<external cache dir>/logitech", creates it if missing, and asks the util manager to
     * write system logs there. The callback receives the directory path, and it is called even
     * when utilManager is null.
     */
    override fun collatePlatformLogs(callback: ILogCollatedCallback?) {
        val filePath = StringBuilder()
            .append(BaseApplication.getAppContext().externalCacheDir?.absolutePath)
            .append(File.separator)
            .append("logitech").toString()
        val f = File(filePath)
        if (!f.exists()) {
            File(filePath).mkdir()
        }
        // This string is only used for the log line: the path, the util manager's result and
        // whether the directory exists.
        val outputFile =
            filePath + " " + utilManager?.getSystemLogs(filePath, 0) + " " + f.exists()
        Logger2.i("SystemController", "(SystemController.kt:59) collatePlatformLogs $outputFile")
        callback?.onLogCollated(filePath)
    }

    /**
     * Uses the hwVersion of the module named "Android". It falls back to
     * Build.LOGI_VERSION.RELEASE when there is no firmware manager, no version list or no match.
     * Any throwable returns null.
     */
    override fun getFirmwareVersion(): String? {
        return try {
            var version: ModuleVersion? = null
            firmwareManager?.allModuleVersions?.let { versions ->
                version = versions.find { it.moduleName == "Android" }
            }
            version?.hwVersion ?: Build.LOGI_VERSION.RELEASE
        } catch (e: Throwable) {
            Logger2.e("SystemController", "(SystemController.kt:68) getFirmwareVersion error", e)
            null
        }
    }

    /**
     * Host example: "VR0019" maps to "Logitech Rally Bar", and an unlisted code is returned
     * unchanged. Controller example: "VR0029" gives "Logitech TAP IP", and every other model gives
     * "Logitech TAP".
     */
    override fun getDeviceModel(): String {
        var name = android.os.Build.MODEL
        if (launchAsHost) {
            name = deviceModelNames[name] ?: name
        } else {
            if (name == "VR0029") {
                name = "Logitech TAP IP"
            } else {
                name = "Logitech TAP"
            }
        }
        return name
    }

    override fun isSupportAutoLaunchAfterCrash(): Boolean {
        return true
    }

    override fun hasDeviceSetting(): Boolean {
        return true
    }

    /**
     * Does nothing if init has not run or the settings service is unavailable.
     */
    override fun gotoDeviceSetting(context: Context) {
        val service: Any? =
            platform?.getManager("system_settings_service") as LogitechSettingsManager?
        val settingsManager: LogitechSettingsManager? = service as? LogitechSettingsManager
        settingsManager?.apply {
            val systemSettings = LogitechSettingsManager.SystemSettings(this)
            systemSettings.launchSystemSettingsApp(context)
        }
    }

    companion object {
        // Display names of host devices by model code
        private val deviceModelNames: HashMap<String, String> = hashMapOf(
            Pair("VR0019", "Logitech Rally Bar"),
            Pair("VR0020", "Logitech Rally Bar Mini"),
            Pair("VR0029", "Logitech TAP IP"),
            Pair("VR0030", "Logitech Room Mate")
        )
    }
}
