/*
 * Gathers OS and hardware details and passes them to a hardware UI controller as a SystemInfo. The
 * code name is found by reflection over Build.VERSION_CODES. Boot time is derived from the wall
 * clock and elapsed realtime, and both are combined with the Build hardware, release, manufacturer
 * and model values.
 */
package com.ixlevan.rooms.common.device

import android.os.Build
import android.os.SystemClock
import com.selvedex.core.rcv.SystemInfo
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

object DeviceInfoReporter {

    /**
     * isAlive always returns true, and the single instance is created on the first report.
     */
    private val provider: AliveCheckable by lazy {
        object : AliveCheckable {
            override fun isAlive(): Boolean {
                return true
            }
        }
    }

    fun reportSystemInfo() {
        // OS Version
        val fields = Build.VERSION_CODES::class.java.fields
        // Picks the VERSION_CODES field whose value equals SDK_INT; an unknown SDK falls back to
        // the numeric level.
        val codeName = "Android " + (fields.firstOrNull {
            it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT
        }?.name ?: Build.VERSION.SDK_INT.toString())

        // Boot time
        val systemBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()

        val rcSystemInfo = SystemInfo(
            ArrayList(listOf(
                Build.HARDWARE
            )),
            codeName,
            Build.VERSION.RELEASE,
            Build.MANUFACTURER,
            Build.MODEL,
            systemBootTime
        )

        // Each call creates a new controller and hands it the collected info.
        RoomsUiControllers.createHardwareUiController(null, provider)
            .setSystemInfo(rcSystemInfo)
    }

}
