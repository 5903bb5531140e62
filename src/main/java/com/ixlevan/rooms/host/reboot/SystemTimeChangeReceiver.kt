/*
 * Re-arms the weekly reboot alarm whenever the system clock or time zone changes, but only while
 * auto reboot is enabled and a context is supplied.
 */
package com.ixlevan.rooms.host.reboot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.settings.preferences.AppPreferences

class SystemTimeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        @Suppress("KotlinConstantConditions")
        val msg = "system time changed，Intent=$intent".toString()
        Logger.info(TAG, "(SystemTimeChangeReceiver.kt:16) onReceive $msg")
        if (context != null && AppPreferences.instance.isAutoRebootEnabled) {
            RebootManager.rebootHelper?.apply {
                // cancel old reboot event and setup new
                cancelRebootBroadcast(context)
                // cancelRebootBroadcast and sendRebootBroadcast both use their default request
                // code and action, so they address the same alarm. The new time is recomputed,
                // with a fresh random minute and second.
                sendRebootBroadcast(context, getNextRebootTime())
            }
        }
    }

    companion object {
        private const val TAG = "SystemTimeChangeReceiver"
    }
}
