/*
 * Schedules and performs system reboots for the host. sendRebootBroadcast arms an exact wall-clock
 * alarm whose PendingIntent broadcasts a reboot action. registerRebootReceiver installs the
 * receiver for that action, by default RebootReceiver, together with a SystemTimeChangeReceiver
 * that re-arms the alarm after clock or time-zone changes. Both receivers are kept in fields so
 * that unregisterRebootReceiver can release them. scheduleReboot shows a tip toast and later calls
 * the platform reboot on the main thread. One shared instance is exposed through the companion.
 */
package com.ixlevan.rooms.host.reboot

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.DurationFormatter
import com.selvedex.uikit.util.Logger
import com.selvedex.uikit.util.TimeUtil
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.widget.ToastUtils
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.util.Calendar
import kotlin.random.Random

class RebootHelper {
    private var rebootReceiver: BroadcastReceiver? = null
    private var timeChangeReceiver: SystemTimeChangeReceiver? = null
    /**
     * The handler is bound to the main looper, so both the tip toast and the reboot call run on
     * the main thread, whichever thread calls scheduleReboot.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun getAlarmManager(context: Context): AlarmManager? {
        return context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    }

    /**
     * Both delays count from this call, not from each other. With the 10000/5000 values used by
     * the callers, the tip appears after 5 s and the reboot happens after 10 s. No code here
     * removes these callbacks once they are posted.
     */
    fun scheduleReboot(rebootDelayMillis: Long, messageDelayMillis: Long) {
        handler.postDelayed(RebootTipRunnable, messageDelayMillis)
        handler.postDelayed({
            rebootSystem()
        }, rebootDelayMillis)
    }

    fun rebootSystem() {
        PlatformSelector.systemController.reboot()
    }

    /**
     * 发送重启指令广播
     */
    fun sendRebootBroadcast(
        context: Context,
        millisTime: Long = getNextRebootTime(),
        requestCode: Int = 0,
        action: String = "com.ixlevan.ACTION_REBOOT_SYSTEM"
    ) {
        // The default millisTime is worked out again on every call, so each call that omits it
        // picks a new random minute and second.
        @Suppress("KotlinConstantConditions")
        val msg =
            "sendRebootBroadcast:millisTime =${millisTime}, formatDate = ${DurationFormatter.formatDate(millisTime, context)} ".toString()
        Logger.info(TAG, "(RebootHelper.kt:63) sendRebootBroadcast $msg")
        // If the alarm service cannot be obtained, the safe cast yields null and nothing is
        // scheduled or reported.
        getAlarmManager(context)?.apply {
            scheduleExact(millisTime, createRebootIntent(context, requestCode, action))
        }
    }

    /**
     * 取消重启指令广播
     */
    fun cancelRebootBroadcast(
        context: Context,
        requestCode: Int = 0,
        action: String = "com.ixlevan.ACTION_REBOOT_SYSTEM"
    ) {
        getAlarmManager(context)?.apply {
            // The alarm is matched by a PendingIntent rebuilt from requestCode and action, so both
            // must equal the values used when it was scheduled.
            cancel(createRebootIntent(context, requestCode, action))
        }
    }

    /**
     * 根据action构建intent
     */
    fun createRebootIntent(context: Context, requestCode: Int, action: String): PendingIntent {
        // The intent carries only an action, so it reaches any registered receiver whose filter
        // holds that action. FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same
        // request code and intent before it returns a fresh one.
        return PendingIntent.getBroadcast(
            context, requestCode, Intent().apply {
                this.action = action
            }, PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * 使用精准定时器
     */
    private fun AlarmManager.scheduleExact(millisTime: Long, intent: PendingIntent) {
        // RTC_WAKEUP follows the wall clock and wakes the device, and this call fires even in idle
        // mode. Because the alarm follows the wall clock, a clock change moves when it fires,
        // which is why the time-change receiver re-arms it.
        setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millisTime, intent)
    }

    /**
     * 注册广播接收器，默认注册defaultReceiver
     */
    fun registerRebootReceiver(
        context: Context,
        defaultReceiver: BroadcastReceiver? = RebootReceiver(),
        actions: List<String> = listOf("com.ixlevan.ACTION_REBOOT_SYSTEM")
    ) {
        // A null defaultReceiver skips the whole registration, including the time-change receiver.
        defaultReceiver?.apply {
            val intentFilter = IntentFilter().apply {
                actions.forEach { action ->
                    addAction(action)
                }
            }
            // From Android 13 a runtime receiver must declare whether it is exported. NOT_EXPORTED
            // stops other apps from sending this action to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(this, intentFilter)
            }
            rebootReceiver = this
            Logger.info(
                TAG,
                "(RebootHelper.kt:114) registerRebootReceiver registerRebootReceiver: rebootReceiver=$rebootReceiver, actions=$actions"
            )
            val timeChangeReceiver = SystemTimeChangeReceiver()
            val timeChangeFilter = IntentFilter().apply {
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
                addAction(Intent.ACTION_TIME_CHANGED)
            }
            // The time-zone and time-changed actions are system broadcasts, so this registration
            // carries no export flag on any version.
            context.registerReceiver(timeChangeReceiver, timeChangeFilter)
            this@RebootHelper.timeChangeReceiver = timeChangeReceiver
        }
    }

    /**
     * 注销广播接收器
     */
    fun unregisterRebootReceiver(context: Context) {
        rebootReceiver?.apply {
            Logger.info(
                TAG,
                "(RebootHelper.kt:129) unregisterRebootReceiver unregisterRebootReceiver: receiver=$rebootReceiver"
            )
            // Each field is cleared after its receiver is unregistered. A repeated call, or a call
            // without a prior registration, does nothing.
            context.unregisterReceiver(this)
            rebootReceiver = null
        }
        timeChangeReceiver?.apply {
            context.unregisterReceiver(this)
            timeChangeReceiver = null
        }
    }

    /**
     * 下次重启时间，默认周日，时间为0点，分钟数和秒数随机值
     */
    fun getNextRebootTime(): Long {
        // Example: on a Wednesday, with random values 00:37:12, the result is the coming Sunday at
        // 00:37:12. On a Sunday the candidate falls on the same day, so it moves to the next
        // Sunday. Because firstDayOfWeek is Monday, Sunday resolves to the end of the current
        // week, not to its start.
        return Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            // 重启时间：00:xx:xx
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, Random.nextInt(0, 60))
            set(Calendar.SECOND, Random.nextInt(0, 60))
            set(Calendar.MILLISECOND, 0)
            val currentTimeMillis = System.currentTimeMillis()
            // The same-day check means the reboot never lands on the current day, even when
            // 00:xx:xx today is still ahead of now.
            if (timeInMillis <= currentTimeMillis || TimeUtil.isSameDay(timeInMillis, currentTimeMillis)) {
                add(Calendar.DAY_OF_MONTH, 7) // 如果当前时间超过了这周的发生时间或本周日，调整到下周
            }
        }.timeInMillis
    }

    /**
     * This is a single shared runnable. It uses the application instance rather than a caller's
     * context, because it runs after a delay.
     */
    private object RebootTipRunnable : Runnable {
        override fun run() {
            val context = BaseApplication.getInstance()
            ToastUtils.show(
                context,
                context.getString(R.string.reboot_tip)
            )
        }
    }


    companion object {
        private const val TAG = "RebootHelper"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create only
         * one RebootHelper.
         */
        private val instanceLazy = lazy { RebootHelper() }

        val instance by instanceLazy
    }
}
