/*
 * The entry point for runtime permissions. isGranted asks ContextCompat, and the other two check
 * names return the same answer. from wraps the activity and its fragment manager in a
 * PermissionRequest, and the Builder then sets its data and callbacks. grant stores a true flag
 * under the permission's name in a private preferences file.
 */
package com.selvedex.uikit.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object PermissionChecker {
    private const val PREFS = "uikit_permissions"

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasPermission(context: Context, permission: String) = isGranted(context, permission)

    @JvmStatic
    fun checkPermission(context: Context, permission: String) = isGranted(context, permission)

    /** Records that the user granted the permission through a request of this app. */
    @JvmStatic
    fun grant(context: Context, permission: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply()
    }

    /** Starts a request: from(activity).permissions(data).onGranted { }.onDenied { }.check(). */
    @JvmStatic
    fun from(activity: FragmentActivity) = Builder(PermissionRequest(activity, activity.supportFragmentManager))

    /**
     * Each step returns this builder so calls can chain. check is the step that starts the
     * request, so it must come last, after the data and callbacks are set.
     */
    class Builder(private val request: PermissionRequest) {
        fun permissions(data: PermissionData) = apply { request.withPermissionData(data) }
        fun onGranted(action: () -> Unit) = apply { request.onGranted(action) }
        fun onDenied(action: () -> Unit) = apply { request.onDenied(action) }
        fun check() = request.start()
    }
}
