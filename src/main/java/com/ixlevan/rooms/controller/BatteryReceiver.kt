/*
 * Maps the intent's EXTRA_STATUS to a status word, where a missing or unlisted value becomes
 * unknown. The status is logged only when it differs from the last one this instance logged.
 */
package com.ixlevan.rooms.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics

/**
 * Receives ACTION_BATTERY_CHANGED on devices that ask for it and reports each change of the
 * charging status (charging, discharging, full ...) to analytics.
 */
class BatteryReceiver : BroadcastReceiver() {
    private var lastStatus: String? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BATTERY_CHANGED) return
        val status = when (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "discharging"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "not_charging"
            BatteryManager.BATTERY_STATUS_FULL -> "full"
            else -> "unknown"
        }
        // Battery broadcasts also come for level changes, so repeats are dropped here; the first
        // broadcast is always logged because lastStatus starts null.
        if (status != lastStatus) {
            lastStatus = status
            ControllerAnalytics.logBattery(status)
        }
    }
}
