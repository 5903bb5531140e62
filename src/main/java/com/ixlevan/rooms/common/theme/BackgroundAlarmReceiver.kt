/*
 * Two broadcast receivers that both ignore the intent's contents and call
 * RoomsBackgroundManager.updateBackground. Every alarm, clock or time-zone broadcast therefore
 * ends in the same refresh of the current background.
 */
package com.ixlevan.rooms.common.theme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The background alarm fired: switch to the entry that starts now. */
class BackgroundAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        RoomsBackgroundManager.updateBackground()
    }

    /** The clock or time zone changed: pick the entry for the new time and reschedule. */
    class BackgroundAlarmCallback : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            RoomsBackgroundManager.updateBackground()
        }
    }
}
