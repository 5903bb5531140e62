/*
 * Mirrors a host activity onto a presentation display by launching a given secondary activity
 * there and finishing it when the host is destroyed. On the host's onCreate it registers an
 * application-wide tracker and launches. onStart relaunches with SINGLE_TOP only after a stop, and
 * onDestroy finishes the tracked instance and unregisters. The tracker stores the secondary
 * activity in a weak reference when it is created, and finishSecondaryDisplay reads that
 * reference. A launch needs the host on the default display, a presentation display and Android
 * 8.0 or newer.
 */
package com.ixlevan.rooms.host

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Display
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.runtime.ActivityLifecycleAdapter
import com.ixlevan.rooms.host.call.HostServices
import java.lang.ref.WeakReference

class MultiDisplayHelper(private val activity: AppCompatActivity, private val secondaryActivityClass: Class<out Activity>) : DefaultLifecycleObserver {
    private val callbacks = ActivityTracker()
    /**
     * Weak, so the helper never keeps the secondary activity alive. ActivityTracker sets it, and
     * finishSecondaryDisplay clears it.
     */
    private var targetActivity : WeakReference<Activity>? = null
    /**
     * Prevents a relaunch on the first onStart, since onCreate has just launched.
     */
    private var wasStopped = false

    init {
        // A lifecycle observer added late still receives the earlier events, so onCreate runs even
        // if the helper is built after the host was created.
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The tracker is registered before launching, so the new secondary activity is seen when
        // it is created.
        activity.application.registerActivityLifecycleCallbacks(callbacks)
        // Forwards the host intent's flags, which are OR-ed with NEW_TASK.
        launchSecondaryDisplay(activity.intent.flags)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (wasStopped) {
            launchSecondaryDisplay(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        wasStopped = false
    }

    override fun onStop(owner: LifecycleOwner) {
        wasStopped = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        finishSecondaryDisplay()
        activity.application.unregisterActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Each early return logs its reason, and only the first presentation display is used.
     */
    fun launchSecondaryDisplay(addFlags: Int? = null, intentData: Bundle? = null) {
        val currentDisplay: Display = activity.windowManager.defaultDisplay
        if (currentDisplay.displayId != Display.DEFAULT_DISPLAY) {
            Logger2.info(TAG, "Not primary display")
            return
        }

        if (!HostServices.multiDisplayService.hasPresentationDisplays()) {
            Logger2.info(TAG, "The secondary display not found")
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // We don't support multi-displays below Android 8
            Logger2.warn(TAG, "We don't support multi-displays below Android 8.0")
            return
        }

        HostServices.multiDisplayService.getPresentationDisplays().firstOrNull()?.let { targetDisplay ->
            val displayId = targetDisplay.displayId
            // The display context ties the launch to the target display; starting an activity from
            // this non-activity context needs NEW_TASK.
            val displayContext = activity.createDisplayContext(targetDisplay)
            val intent = Intent(displayContext, secondaryActivityClass).apply {
                if (addFlags != null) {
                    // For example, SINGLE_TOP from onStart becomes SINGLE_TOP | NEW_TASK.
                    this.addFlags(addFlags or Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (intentData != null) {
                    putExtras(intentData)
                }
            }
            // A refused start is only logged, which leaves the secondary display without the
            // activity.
            if (canStartOnDisplay(displayContext, displayId, intent).not()) {
                val errorMsg = "Cannot start activity to secondary display: $displayId"
                Logger2.warn(TAG, errorMsg)
                return@let
            }
            val options = ActivityOptions.makeBasic().apply {
                // launchDisplayId, available from Android 8.0, picks the display for the new
                // activity.
                launchDisplayId = displayId
            }
            displayContext.startActivity(intent, options.toBundle())
        }
    }

    /**
     * Below Android 10 there is no isActivityStartAllowedOnDisplay, so the start is assumed
     * allowed. From 10 on, a missing ActivityManager or a refusal gives false.
     */
    private fun canStartOnDisplay(context: Context, displayId: Int, intent: Intent): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isActivityStartAllowedOnDisplay(context, displayId, intent) == true
    }

    private fun finishSecondaryDisplay() {
        // The weak reference may already be empty if the activity was collected.
        val target = targetActivity?.get()
        val secondaryActivity = target as? AppCompatActivity
        val lifecycle = secondaryActivity?.lifecycle
        // If the secondary activity is gone or not at least STARTED it is finished at once;
        // otherwise it is finished now and the reference is cleared on its stop callback.
        if (secondaryActivity == null || lifecycle == null || lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) != true) {
            Logger2.info(TAG, "directly finish")
            target?.finish()
            targetActivity = null
            return
        }
        Logger2.info(TAG, "waiting for finish secondary activity: ${secondaryActivity.javaClass.simpleName}")
        secondaryActivity.finish()
        // Calls finish again at onStop before dropping the reference.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                Logger2.info(TAG, "finish ${secondaryActivity.javaClass.simpleName}")
                secondaryActivity.finish()
                this@MultiDisplayHelper.targetActivity = null
            }
        })
    }

    private companion object {
        private const val TAG = "MultiDisplayHelper"
    }

    private inner class ActivityTracker : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Matches the exact class, so subclasses are not tracked, and each newly created
            // instance replaces the previous reference.
            if (activity.javaClass == secondaryActivityClass) {
                targetActivity = WeakReference(activity)
            }
        }
    }
}
