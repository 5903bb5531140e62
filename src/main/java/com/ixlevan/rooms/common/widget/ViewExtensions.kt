/*
 * Reads a view's measured size plus its margins, or a single margin, counting no margin when the
 * layout params carry none. Also wraps click listeners so that repeated clicks are dropped.
 */
package com.ixlevan.rooms.common.widget

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

/**
 * Example: a measured height of 100 with margins 8 and 12 gives 120.
 */
val View.measuredHeightWithMargins
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        measuredHeight + it.topMargin + it.bottomMargin
    } ?: measuredHeight

val View.measuredWidthWithMargins: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        measuredWidth + it.marginStart + it.marginEnd
    } ?: measuredWidth

val View.leftMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

val View.topMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

val View.bottomMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0


/**
 * Passing null removes the listener. Each call keeps its own last-click time: with 1000 ms, a
 * click at 5600 after one at 5000 is dropped, and one at 6000 passes.
 */
fun View.setOnSafeSingleClickListener(listener: View.OnClickListener? = null, interval: Long = 1000) {
    if (listener == null) {
        setOnClickListener(null)
    } else {
        var lastClick = 0L

        setOnClickListener { view ->
            if ((SystemClock.elapsedRealtime() - lastClick) >= interval) {
                lastClick = SystemClock.elapsedRealtime()
                listener.onClick(view)
            }
        }
    }
}
