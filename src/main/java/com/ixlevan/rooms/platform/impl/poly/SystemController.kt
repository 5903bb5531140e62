/*
 * Adapts the app's system-controller interfaces to the platform's system and room services. Both
 * services arrive through bind and may be null. Each method reaches them through a safe call, so
 * without them it does nothing or falls back to Build.MODEL, null, 0 or DEVICE_NOT_READY. Upgrade
 * and log collation catch runtime errors from the service and still report to their callback.
 */
package com.ixlevan.rooms.platform.impl.poly

import android.content.Context
import android.os.Build
import com.poly.polyos.ResponseStatus.Status
import com.poly.polyos.room.IPolyRoomService
import com.poly.polyos.system.IPolySystemService
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.api.ILogCollatedCallback
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import com.ixlevan.rooms.platform.impl.device.DeviceModelNames

/**
 * Device information, upgrade, reboot, logs and sleep through the PolyOS system service; until
 * bind supplies the services every call is a no-op or returns a fallback.
 */
class SystemController : ISystemController, ISystemControllerInternal {
    private var systemService: IPolySystemService? = null
    private var roomService: IPolyRoomService? = null

    /**
     * May be called again to swap or clear the services; passing null turns the controller back
     * into no-ops.
     */
    fun bind(systemService: IPolySystemService?, roomService: IPolyRoomService?) {
        this.systemService = systemService
        this.roomService = roomService
    }

    override fun getDeviceModel(): String {
        // Prefers the model the room service reports for the local device, falling back to the
        // build's model when there is no service or no model.
        val model = roomService?.localDevice?.model ?: Build.MODEL
        // When the display-name lookup gives null, the raw model string is returned.
        return DeviceModelNames.resolveDisplayName(null, model) ?: model
    }

    override fun getFirmwareVersion(): String? = systemService?.firmwareVersion

    /**
     * Available exactly when a system service is bound; the service itself is not asked.
     */
    override fun isUpgradeAppAvailable(): Boolean = systemService != null

    /**
     * The system service installs the package synchronously; its status is mapped to one result.
     */
    override fun upgradeApp(pkg: String, callback: IUpgradeCallback?) {
        val result = try {
            // Each response status maps to one result. For example, TIMEOUT gives
            // FAILURE_TIME_OUT, and any status not listed gives FAILURE_GENERIC.
            when (systemService?.updateApplication(pkg)?.responseStatus) {
                Status.SUCCESS -> EAppUpgradeResult.SUCCESS
                Status.OUTOFMEMORY, Status.OUTOFRESOURCES -> EAppUpgradeResult.OUT_OF_RESOURCES
                Status.NOTFOUND -> EAppUpgradeResult.PACKAGE_INVALID
                Status.NOTAUTHORIZED -> EAppUpgradeResult.FAILURE_NO_PERMISSION
                Status.ALREADYEXISTS -> EAppUpgradeResult.FAILURE_INCOMPATIBLE
                Status.TIMEOUT -> EAppUpgradeResult.FAILURE_TIME_OUT
                // null covers both an unbound service and a response without a status, and both
                // read as device not ready.
                null -> EAppUpgradeResult.DEVICE_NOT_READY
                else -> EAppUpgradeResult.FAILURE_GENERIC
            }
        } catch (e: RuntimeException) {
            Logger2.error(TAG, "upgradeApp error", e)
            EAppUpgradeResult.FAILURE_GENERIC
        }
        Logger2.info(TAG, "upgradeApp $pkg result $result")
        // The callback hears the result once, on the caller's thread, after the service call has
        // returned.
        callback?.onUpgradeResult(result)
    }

    override fun reboot() {
        systemService?.restartSystem()
    }

    override fun collatePlatformLogs(callback: ILogCollatedCallback?) {
        val path = try {
            systemService?.collateLogPackage()
        } catch (e: RuntimeException) {
            Logger2.error(TAG, "collatePlatformLogs error", e)
            null
        }
        // Receives null both when no service is bound and when the service threw.
        callback?.onLogCollated(path)
    }

    /**
     * True even while no service is bound, in which case gotoDeviceSetting does nothing.
     */
    override fun hasDeviceSetting(): Boolean = true

    override fun gotoDeviceSetting(context: Context) {
        systemService?.launchSystemSettings()
    }

    /**
     * 0 when no service is bound.
     */
    override fun getSleepTimeout(): Int = systemService?.sleepTimeOut ?: 0

    override fun setSleepTimeout(sleepTimeout: Int) {
        systemService?.setSleepTimeOut(sleepTimeout)
    }

    override fun wakeup() {
        systemService?.wakeup()
    }

    override fun sleep() {
        systemService?.sleep()
    }

    companion object {
        private const val TAG = "PolySystemController"
    }
}
