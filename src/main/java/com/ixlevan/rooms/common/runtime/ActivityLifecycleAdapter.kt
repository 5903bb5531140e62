/*
 * Implements every Application.ActivityLifecycleCallbacks method as an empty body, so a subclass
 * registered with an Application overrides only the callbacks it needs.
 */
package com.ixlevan.rooms.common.runtime

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity 生命周期默认空实现，子类按需覆写所需回调。
 */
open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    /**
     * Android passes a non-null Bundle here, while onActivityCreated gets a null
     * savedInstanceState on a fresh start.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
