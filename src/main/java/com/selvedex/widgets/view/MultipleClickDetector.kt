/*
 * Fires an action when the last clickCount taps on a view all fall within timeoutMillis.
 */
package com.selvedex.widgets.view

import android.os.SystemClock
import android.view.View

class MultipleClickDetector(
    private val targetView: View,
    private val clickCount: Int = 5,
    private val timeoutMillis: Long = 2000L
) {
    /**
     * A sliding window of tap times; clickCount must be at least 1 because the last slot is
     * indexed.
     */
    private var timestamps = LongArray(clickCount)

    fun setAction(action: () -> Unit) {
        targetView.setOnClickListener {
            System.arraycopy(timestamps, 1, timestamps, 0, timestamps.size - 1)
            timestamps[timestamps.size - 1] = SystemClock.uptimeMillis()
            // Example: taps at 10000, 10400, 10800, 11200 and 11600 span 1600 ms, which is within
            // 2000, so it fires and the window resets to zeros.
            if (timestamps[timestamps.size - 1] - timestamps[0] <= timeoutMillis) {
                action()
                timestamps = LongArray(clickCount)
            }
        }
    }
}
