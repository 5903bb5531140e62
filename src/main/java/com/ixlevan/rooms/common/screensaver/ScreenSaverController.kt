/*
 * Ties one activity to the shared attract-mode timer in ScreenSaverManager. It registers itself on
 * construction, then follows the activity's lifecycle: the timer starts on resume, stops on pause,
 * and the callback is unregistered on destroy. When the manager reports attract mode, it launches
 * the given activity class. Only ACTION_DOWN touches restart the timer, so the host must forward
 * its touch events to onTouchEvent.
 */
package com.ixlevan.rooms.common.screensaver

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.util.Logger2

open class ScreenSaverController(
    private val activity: ComponentActivity,
    private val clazz: Class<out Activity>
) : ScreenSaverCallback {
    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            ScreenSaverManager.startAttractModeTimer(isCountTimeout = false)
        }

        override fun onPause(owner: LifecycleOwner) {
            // Passing false for both flags means a pause neither notifies callbacks nor clears
            // isAttractModeActive.
            ScreenSaverManager.stopAttractModeTimer(isScreenSaver = false, notifyModeChanged = false)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            destroy()
        }
    }

    init {
        ScreenSaverManager.registerCallback(this)
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    open fun destroy() {
        Logger2.debug("ScreenSaverController", "(ScreenSaverController.kt:38) destroy enter $activity")
        activity.lifecycle.removeObserver(lifecycleObserver)
        ScreenSaverManager.unregisterCallback(this)
    }

    override fun enterAttractMode() {
        Logger2.debug("ScreenSaverController", "(ScreenSaverController.kt:45) enterAttractMode enter $activity ${activity.lifecycle.currentState}")
        // Below STARTED the host is not visible, so no screen-saver activity is launched from it.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = Intent(activity, clazz)
            activity.startActivity(intent)
            // Zero for both animations makes the switch to the screen-saver activity instant.
            activity.overridePendingTransition(0, 0)
        }
    }

    fun onTouchEvent(event: MotionEvent) {
        Logger2.debug("ScreenSaverController", "(ScreenSaverController.kt:57) onTouchEvent enter $event")
        if (event.action == MotionEvent.ACTION_DOWN) {
            ScreenSaverManager.resetAttractModeTimer()
        }
    }

    override fun onLeaveAttractMode() {

    }

    companion object
}
