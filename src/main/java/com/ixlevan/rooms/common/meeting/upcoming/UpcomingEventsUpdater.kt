/*
 * Registers one receiver for clock and time-zone broadcasts between start() and stop(), and each
 * broadcast asks the presenter to reload. The started flag makes repeated start() calls register
 * only once, and stop() without start() does nothing.
 */
package com.ixlevan.rooms.common.meeting.upcoming

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** The controller's tile names the same updater this way. */
typealias UpcomingDialInHelper = UpcomingEventsUpdater

/**
 * While started (the tile is resumed), reloads the upcoming events whenever the device clock or
 * time zone changes, so event times and join states follow the room's time.
 */
class UpcomingEventsUpdater(private val context: Context, private val presenter: UpcomingPresenter?) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // With a null presenter each broadcast does nothing, though the receiver stays
            // registered until stop().
            presenter?.loadData()
        }
    }

    private var started = false

    fun start() {
        if (started) return
        started = true
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        })
    }

    fun stop() {
        if (!started) return
        started = false
        context.unregisterReceiver(receiver)
    }
}
