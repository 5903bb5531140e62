/*
 * Resets the attract-mode timer when the mouse hovers over the given views, at most once every 5
 * seconds. All views share one listener, so the 5-second window applies to them together rather
 * than to each view.
 */
package com.ixlevan.rooms.host.screensaver

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.OnHoverListener
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager

class ScreenSaverMouseHelper(vararg views: View) {
    companion object {
        private const val TAG = "ScreenSaverMouseHelper"
    }

    private var lastHoverTime = 0L
    private val hoverListener = OnHoverListener { view, event ->
        if (SystemClock.elapsedRealtime() - lastHoverTime >= 5000L) {
            // Only HOVER_MOVE restarts the window, so enter and exit events neither reset the
            // timer nor delay the next reset.
            if (event.action == MotionEvent.ACTION_HOVER_MOVE) {
                lastHoverTime = SystemClock.elapsedRealtime()
                Logger2.d(TAG, "(ScreenSaverMouseController.kt:19) onHover $view $event")
                ScreenSaverManager.resetAttractModeTimer()
            }
        }
        // Returning false leaves the hover event unconsumed.
        return@OnHoverListener false
    }

    init {
        views.forEach {
            it.setOnHoverListener(hoverListener)
        }
    }
}
