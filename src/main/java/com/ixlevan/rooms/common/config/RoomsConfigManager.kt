/*
 * Keeps the latest RoomsConfig, forwards updates to registered listeners and refetches once a day.
 * RoomsConfigController fetches and reports back through this object's own listener methods. Each
 * result is cached when it succeeds, re-arms an alarm one day ahead and is forwarded to weakly
 * held listeners. When the alarm fires, RefreshReceiver starts a non-forced fetch, and a system
 * time change re-arms the alarm unless a preference says to ignore it. startTimer begins the
 * cycle.
 */
package com.ixlevan.rooms.common.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.DurationFormatter
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.role.AlarmUtil
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import java.lang.ref.WeakReference

object RoomsConfigManager : RoomsConfigListener {

    private val context: ContextWrapper = BaseApplication.getInstance()
    private val listeners: MutableList<WeakReference<RoomsConfigListener>> = mutableListOf()
    /**
     * The controller gets this object as its listener, so its results arrive in
     * onUpdateConfigSuccess and onUpdateConfigError.
     */
    private val updateTimer = RoomsConfigController(this)

    private var currentConfig: RoomsConfig? = null

    fun startTimer() {
        updateTimer.loadCurrentRoomsConfig()
    }

    override fun onUpdateConfigSuccess(force: Boolean, roomsConfig: RoomsConfig) {
        Logger2.info(TAG, "(RoomsConfigManager.kt:30) onUpdateConfigSuccess $roomsConfig")
        currentConfig = roomsConfig
        scheduleUpdate()
        notifyConfigUpdated(force, roomsConfig)
    }

    override fun onUpdateConfigError(exception: Exception) {
        Logger2.info(TAG, "(RoomsConfigManager.kt:37) onUpdateConfigError error", exception)
        scheduleUpdate()
        notifyConfigError(exception)
    }

    /**
     * A forced refresh with a cached config replays the cache to listeners without fetching. In
     * every other case, including a forced refresh with nothing cached, a fetch starts and its
     * result arrives through the callbacks.
     */
    fun refreshConfig(force: Boolean) {
        val cachedConfig = currentConfig
        if (force && cachedConfig != null) {
            notifyConfigUpdated(true, cachedConfig)
        } else {
            updateTimer.tryFetchRoomsConfig()
        }
    }

    fun addListener(configDelegate: RoomsConfigListener) {
        // Prevent register duplicate listener
        if (!listeners.any { it.get() == configDelegate }) {
            listeners.add(WeakReference(configDelegate))
        }
    }

    private fun notifyConfigUpdated(force: Boolean, configRoot: RoomsConfig) {
        // References whose targets were collected yield null and are skipped, but they stay in the
        // list.
        listeners.map { weakRef -> weakRef.get() }.forEach {
            it?.onUpdateConfigSuccess(force, configRoot)
        }
    }

    private fun notifyConfigError(exception: Exception) {
        listeners.map { weakRef -> weakRef.get() }.forEach {
            it?.onUpdateConfigError(exception)
        }
    }

    private fun scheduleUpdate() {
        // nextUpdateTime adds 86400000 ms, which is 24 × 60 × 60 × 1000, one day from the current
        // wall-clock time.
        val time = nextUpdateTime()
        Logger2.debug(TAG, "(RoomsConfigManager.kt:77) scheduleUpdateRoomsConfigTimerTask time=${DurationFormatter.prettyPrint(time)}")
        // Each call schedules the same TASK_ID and action, so the one-day countdown restarts after
        // every fetch outcome and after every time change that is not ignored.
        AlarmUtil.scheduleTimerTask(context, time, TASK_ID, "com.ixlevan.ACTION_GET_ROOMS_CONFIG")
        AlarmUtil.registerTimerTaskReceiver(
            context,
            TASK_ID,
            RefreshReceiver(),
            "com.ixlevan.ACTION_GET_ROOMS_CONFIG",
            SystemTimeReceiver()
        )
    }

    // One day from now
    private fun nextUpdateTime() = System.currentTimeMillis() + 86400000L

    /**
     * A clock change would skew the wall-clock alarm, so the alarm is re-armed one day from the
     * new time.
     */
    private class SystemTimeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // If it was set Ignore system time change, do not update config
            if (AppPreferences.instance.isIgnoreSystemTimeChange) {
                Logger2.info(TAG, "(RoomsConfigManager.kt:121) onReceive Ignore system time change")
                return
            }
            // Otherwise reschedule the config update timer
            scheduleUpdate()
        }
    }

    private class RefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger2.debug(TAG, "(RoomsConfigManager.kt:112) onReceive onReceive(): $intent")
            refreshConfig(false)
        }
    }
}

private const val TAG = "RoomsConfigManager"
private const val TASK_ID = 10
