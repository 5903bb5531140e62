/*
 * Schedules exact wall-clock alarms that fire broadcasts, and manages the runtime receivers that
 * listen for them. Each alarm is keyed by timer id plus action, and that key indexes a cache of
 * PendingIntents and the last scheduled trigger time. All four maps live in this singleton for the
 * life of the process. Scheduling cancels the earlier alarm for the same key before setting the
 * new one, and cancelling clears both caches. Receivers are registered per timer id and replace
 * any earlier pair, and they must be unregistered through the same context.
 */
package com.ixlevan.rooms.common.role

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.selvedex.uikit.util.DurationFormatter
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.time.PowerStateManager

/**
 * 基于AlarmManager的定时器工具
 */
object AlarmUtil {

    /**
     * Receivers kept per timer id so they can be unregistered later; a timer id holds at most one
     * receiver of each kind.
     */
    private val timerTaskReceivers = HashMap<Int, BroadcastReceiver>()
    private val systemTimeChangeReceivers = HashMap<Int, BroadcastReceiver>()
    /**
     * Both maps use buildKey, so timer 3 with action "x.TICK" is stored under "3:x.TICK".
     */
    private val pendingIntents = HashMap<String, PendingIntent>()
    private val triggerTimes = HashMap<String, Long>()

    private fun getAlarmManager(context: Context): AlarmManager? {
        return context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    }

    /**
     * @param timeMillis 定时器的触发时间，与[System.currentTimeMillis]基于同一个时钟，单位：毫秒
     * @param timerId 定时器的id，如果在APP运行期间的多个时间里有多个定时器同时生效，那么需要在不同的地方使用不同的id值
     * @param action 定时器触发的事件，当定时器被触发时，就会发该action的广播
     */
    fun scheduleTimerTask(context: Context, timeMillis: Long, timerId: Int, action: String) {
        // While the screen is not interactive, no alarm is set and no trigger time is recorded, so
        // a later call with the same time will still schedule it.
        if (!PowerStateManager.isInteractive()) {
            Logger2.info(
                "AlarmUtil",
                "(AlarmUtil.kt:38) scheduleTimerTask device is NOT in an interactive state, should not schedule in sleep"
            )
            return
        }
        val lastTriggerMillis = triggerTimes[buildKey(timerId, action)]
        if (lastTriggerMillis != null) {
            // Asking again for the time already scheduled under this key does nothing, so the
            // alarm is not needlessly cancelled and reset.
            if (lastTriggerMillis == timeMillis) {
                return
            }
        }
        Logger2.info(
            "AlarmUtil",
            "(AlarmUtil.kt:46) scheduleTimerTask millisTime = $timeMillis, formatDate = ${DurationFormatter.formatDate(timeMillis, context)}"
        )
        // Cancelling first also drops the cached PendingIntent and trigger time, so
        // getPendingIntent below builds a fresh one.
        this.cancelTimerTask(context, timerId, action)
        val alarmManager = getAlarmManager(context)
        if (alarmManager != null) {
            this.setExactAlarm(alarmManager, timeMillis, getPendingIntent(context, timerId, action))
        }
        // The time is recorded even when no AlarmManager is available.
        triggerTimes[buildKey(timerId, action)] = timeMillis
    }

    /**
     * 取消一个定时任务
     */
    fun cancelTimerTask(context: Context, timerId: Int, action: String) {
        // If no PendingIntent is cached, getPendingIntent creates one with FLAG_CANCEL_CURRENT,
        // and that flag already cancels any matching earlier PendingIntent.
        getAlarmManager(context)?.cancel(getPendingIntent(context, timerId, action))
        pendingIntents.remove(buildKey(timerId, action))
        triggerTimes.remove(buildKey(timerId, action))
    }

    /**
     * 注册一个定时任务接收
     */
    fun registerTimerTaskReceiver(
        context: Context,
        timerId: Int,
        timerTaskReceiver: BroadcastReceiver,
        timerTaskReceiverAction: String,
        systemTimeChangeReceiver: BroadcastReceiver? = null,
        systemTimeChangeReceiverAction: List<String> =
            listOf(Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED)
    ) {
        // Unregistering first means a repeated call for the same timer id does not leave the old
        // receivers registered.
        unregisterTimerTaskReceiver(context, timerId)
        context.registerReceiver(timerTaskReceiver, IntentFilter().apply {
            addAction(timerTaskReceiverAction)
        })
        timerTaskReceivers[timerId] = timerTaskReceiver
        Logger2.info(
            "AlarmUtil",
            "(AlarmUtil.kt:83) registerTimerTaskReceiver timerTaskReceiver=$timerTaskReceiver, action=$timerTaskReceiverAction"
        )

        if (systemTimeChangeReceiver != null) {
            context.registerReceiver(
                systemTimeChangeReceiver,
                IntentFilter().apply {
                    systemTimeChangeReceiverAction.forEach { intentAction ->
                        addAction(intentAction)
                    }
                })
            systemTimeChangeReceivers[timerId] = systemTimeChangeReceiver
        }
    }

    /**
     * 解绑接收器
     */
    fun unregisterTimerTaskReceiver(context: Context, timerId: Int) {
        val timerTaskReceiver = timerTaskReceivers.remove(timerId)
        if (timerTaskReceiver != null) {
            Logger2.info(
                "AlarmUtil",
                "(AlarmUtil.kt:97) unregisterTimerTaskReceiver unregisterReceiver: timerTaskReceiver=$timerTaskReceiver"
            )
            context.unregisterReceiver(timerTaskReceiver)
        }
        val systemTimeChangeReceiver = systemTimeChangeReceivers.remove(timerId)
        // When one receiver object filled both roles, it was already unregistered above, and a
        // second unregisterReceiver call would throw IllegalArgumentException.
        if (systemTimeChangeReceiver != null && timerTaskReceiver != systemTimeChangeReceiver) {
            Logger2.info(
                "AlarmUtil",
                "(AlarmUtil.kt:103) unregisterTimerTaskReceiver unregisterReceiver: systemTimeChangeReceiver=$systemTimeChangeReceiver"
            )
            context.unregisterReceiver(systemTimeChangeReceiver)
        }
    }

    private fun getPendingIntent(context: Context, alarmId: Int, action: String): PendingIntent {
        var pi = pendingIntents[buildKey(alarmId, action)]
        if (pi == null) {
            val intent = Intent(action)
            // The timer id is the request code, so the same action under different ids gives
            // separate PendingIntents.
            pi = PendingIntent.getBroadcast(
                context,
                alarmId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            pendingIntents[buildKey(alarmId, action)] = pi
        }
        return pi
    }

    private fun buildKey(id: Int, action: String): String {
        return "$id:$action"
    }

    private fun setExactAlarm(alarmManager: AlarmManager, triggerAtMillis: Long, pendingIntent: PendingIntent) {
        // RTC_WAKEUP uses wall-clock time and wakes the device; the allow-while-idle variant also
        // fires during Doze.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
    }
}
