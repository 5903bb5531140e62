/*
 * App-wide helpers: a persistent device UUID stored in AppPreferences, a process restart, a
 * network check that shows a dialog when offline, version-name formatting, and launch-ID handling.
 * restoreLaunchId reads the saved ID back and sends it through applyLaunchId.
 */
package com.ixlevan.rooms.common.runtime

import com.ixlevan.rooms.common.R
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import com.selvedex.core.common.IXplatformApplication
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import java.util.UUID
import kotlin.system.exitProcess

object AppUtil {

    @JvmStatic
    fun getOrCreateUuid(): String {
        // A null or empty stored value produces a new random UUID, which is saved so later calls
        // return the same value.
        var uuid: String = AppPreferences.instance.deviceUuid ?: ""
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString()
            AppPreferences.instance.deviceUuid = uuid
        }
        return uuid
    }

    @JvmStatic
    fun restartApp(context: Context, exitCode: Int = 0) {
        val intent =
            context.packageManager.getLaunchIntentForPackage(context.packageName)
        // With no launch intent, no activity is started, but the process still exits.
        intent?.apply {
            // makeRestartActivityTask clears the existing task and starts the launcher activity as
            // its new root.
            context.startActivity(Intent.makeRestartActivityTask(component))
        }
        // exitProcess ends the current process and does not return.
        exitProcess(exitCode)
    }

    @JvmStatic
    @JvmOverloads
    fun checkNetworkOrShowDialog(
        context: Context,
        listener: DialogInterface.OnDismissListener? = null
    ): Boolean {
        return if (NetworkUtil.hasNetwork(context)) {
            true
        } else {
            // The dismiss listener is passed to AlertDialogs only when the caller supplied one.
            if (listener == null) {
                AlertDialogs.show(context)
            } else {
                AlertDialogs.show(context, listener)
            }
            false
        }
    }

    @JvmStatic
    fun formatVersionName(context: Context, versionName: String): String {
        val builder = StringBuilder()
        // For example, "3.145" becomes "3 " followed by build_number_format applied to 145. "3",
        // which has no dot, gives 3 for both parts because both substring calls return the whole
        // string. "3.1.2" fails to parse and falls back to 0.
        builder.append(versionName.substringBefore(".")).append(" ")

        val buildNumber = try {
            versionName.substringAfter(".").toInt()
        } catch (e: NumberFormatException) {
            Logger2.warn(TAG, "(AppUtil.kt:85) formatVersionName format build number error", e)
            0
        }

        builder.append(context.getString(R.string.build_number_format, buildNumber))
        return builder.toString()
    }

    fun applyLaunchId(launchId: String?) {
        // Launch ID is only applied in the playstore flavor.
        if ("inhouse" != "playstore") {
            return
        }
        // A null ID is ignored. Otherwise the ID is set on the application and stored in
        // taDebugContextId so it can be reapplied later.
        if (launchId == null) return
        IXplatformApplication.sharedApplication().setLaunchId(launchId)
        AppPreferences.instance.taDebugContextId = launchId
    }

    fun restoreLaunchId() {
        // Launch ID is only applied in the playstore flavor.
        if ("inhouse" != "playstore") {
            return
        }
        // If nothing was saved, applyLaunchId receives null and does nothing.
        applyLaunchId(AppPreferences.instance.taDebugContextId)
    }
}

private const val TAG = "AppUtil"
