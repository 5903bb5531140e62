package com.ixlevan.rooms.common.device

import android.os.Build
import android.os.SystemClock
import com.selvedex.core.rcv.SystemInfo
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

object DeviceInfoReporter {

    /**
     * Always reports alive, so the controller never treats this reporter as gone.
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
        // Indexes the VERSION_CODES field array by SDK_INT, assuming reflection returns fields in
        // declaration order; a newer SDK than the array length throws IndexOutOfBoundsException.
        val codeName = "Android " + fields[Build.VERSION.SDK_INT].name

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

        RoomsUiControllers.createHardwareUiController(null, provider)
            .setSystemInfo(rcSystemInfo)
    }

}
