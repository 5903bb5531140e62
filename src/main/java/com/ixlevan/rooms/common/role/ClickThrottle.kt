/*
 * Wraps click listeners so that a click arriving within waitMillis of the last accepted click is
 * dropped. The last-click time is one value shared by every throttled view.
 */
package com.ixlevan.rooms.common.role

import android.os.SystemClock
import android.view.View

object ClickThrottle {

    private var lastClickTime: Long = 0L

    fun setThrottledClickListener(view: View, listener: View.OnClickListener? = null, waitMillis: Long = 1000L) {
        if (listener == null) {
            view.setOnClickListener(null)
        } else {
            // 对原有的响应加入时间间隔判断处理
            view.setOnClickListener(ThrottledClickListener(waitMillis, listener))
        }
    }

    private class ThrottledClickListener(private val waitMillis: Long, private val listener: View.OnClickListener) : View.OnClickListener {
        override fun onClick(v: View?) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // With waitMillis 1000 and a click accepted at 5000 ms, a click at 5600 is dropped and
            // one at 6100 runs.
            if (elapsedRealtime - lastClickTime < waitMillis) {
                return
            }
            lastClickTime = elapsedRealtime
            listener.onClick(v)
        }
    }
}
