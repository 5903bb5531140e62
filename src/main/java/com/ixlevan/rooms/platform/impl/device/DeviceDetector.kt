/*
 * Identifies the host hardware family by substring matches on Build.MODEL, an exact match on
 * Build.MANUFACTURER, and the Logitech device-type API. Only isPolyDevice caches its answer, in
 * polyDeviceCache, so later calls skip the model scan and logging. All the other checks recompute
 * on every call.
 */
package com.ixlevan.rooms.platform.impl.device

import android.os.Build
import com.selvedex.uikit.util.Logger2
import logitech.device.DeviceType
import logitech.device.LogitechDeviceUtils

object DeviceDetector {

    // 是否是 Poly 设备
    // Poly X30 / Poly X50 / Poly GSeries
    private val polyStudioModels =
        arrayOf("PolyStudioX30", "PolyG7500", "PolyStudioX50", "PolyStudioX70")
    /**
     * These names count as Poly for isPolyDevice but not for isPolyStudio; matching is by
     * substring, so "LCC" alone matches any model containing it.
     */
    private val lccModels = arrayOf("freescale LCC", "PolyTC8", "Poly TC8", "Model LCC", "LCC")
    fun isPolyDevice(): Boolean {
        // Once a true or false result is stored, it is returned for the rest of the process
        // lifetime.
        polyDeviceCache?.let { return it }
        // any stops at the first matching name, so only the names tried up to that point are
        // logged.
        val found = (polyStudioModels + lccModels).any { name ->
            Logger2.log("DeviceDetector", "Model ${Build.MODEL} name $name")
            Build.MODEL.contains(name)
        }
        if (found) {
            polyDeviceCache = true
            return true
        }
        // 默认返回 false
        return false.also { polyDeviceCache = false }
    }

    // isPolyDevice 的缓存结果
    private var polyDeviceCache: Boolean? = null

    /**
     * 是否是 Poly X 系列或 G7500 设备
     */
    fun isPolyStudio() = polyStudioModels.any { Build.MODEL.contains(it) }

    // 是否是 Avaya CU360
    private val cu360Models = arrayOf("CU360")
    /**
     * Substring match, so any model string containing "CU360" qualifies.
     */
    fun isCu360() = cu360Models.any { Build.MODEL.contains(it) }

    /**
     * 是否是 LogitechHost (DeviceType.CODEC)
     */
    fun isLogitechHost(): Boolean {
        // Any Throwable from the Logitech call, including linkage errors, is logged and reported
        // as false.
        return try {
            LogitechDeviceUtils.getDeviceType() == DeviceType.CODEC
        } catch (t: Throwable) {
            Logger2.log("DeviceDetector", "Cannot support this API", t)
            return false
        }
    }

    /**
     * 是否是 Logitech 制造商
     */
    fun isLogitechManufacturer() = Build.MANUFACTURER == "Logitech"
}
