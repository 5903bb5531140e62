/*
 * Broadcast receiver that crashes the app whenever it receives any broadcast, by throwing an
 * unchecked exception and ignoring the context and intent.
 */
package com.ixlevan.rooms.common.debug.crash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CrashReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        throwSimulatedCrash()
    }

    private fun throwSimulatedCrash(): Nothing = throw RuntimeException("Simulate.")
}
