/*
 * Handles the alarm's reboot broadcast. When auto reboot is off in preferences, it moves
 * RebootManager to DISABLED. Otherwise it reboots at once if no meeting is running, or marks the
 * reboot as pending so RebootManager's listener performs it when the meeting goes idle.
 */
package com.ixlevan.rooms.host.reboot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.host.call.HostServices

class RebootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.info(TAG, "(RebootReceiver.kt:19) onReceive onReceive: ====> ${intent.action}")
        if (AppPreferences.instance.isAutoRebootEnabled) {
            handleAction(intent.action)
        } else {
            RebootManager.setState(RebootManager.RebootPhase.DISABLED)
        }
    }

    private fun handleAction(action: String?) {
        when (action) {
            "com.ixlevan.ACTION_REBOOT_SYSTEM" -> rebootWhenIdle()
        }
    }

    private fun rebootWhenIdle() {
        // Only a state that is MeetingState.Idle counts as idle. Any other state defers the reboot
        // through the pending phase.
        val isIdle = HostServices.meetingService.meetingState is MeetingState.Idle
        if (isIdle) {
            RebootManager.rebootHelper?.scheduleReboot(10000L, 5000L)
        } else {
            RebootManager.setState(RebootManager.RebootPhase.PENDING_REBOOT_SYSTEM)
        }
    }

    companion object {
        private const val TAG = "RebootReceiver"
    }
}
