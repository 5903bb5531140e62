/*
 * Reads a launch-intent extra and, when the platform controller permits it, saves the requested
 * controller or host mode and restarts the app. A restart happens only when the stored mode
 * actually changes, so sending the same extra again does not restart a second time.
 */
package com.ixlevan.rooms

import android.content.Intent
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.app.AppModePreferences
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.platform.impl.PlatformSelector

/**
 * Util of switch app mode (Controller/Host) by AT command.
 */
object AtAppModeUtil {
    private const val TAG = "ATAppModeUtil"
    private const val AT_APP_MODE_KEY = "ATAppMode"
    private const val AT_APP_MODE_VALUE_CONTROLLER = "controller"
    private const val AT_APP_MODE_VALUE_HOST = "host"

    /**
     * Switch app mode by at command
     */
    fun applyAtLaunchMode(intent: Intent?) {
        // With no platform controller, the extra is ignored entirely.
        val controller = PlatformSelector.getSystemControllerInternal() ?: return

        if (!controller.enableATLaunchMode())
            return

        val atMode = intent?.getStringExtra(AT_APP_MODE_KEY)
        // Any other value, including a missing extra or a null intent, is only logged.
        when (atMode) {
            AT_APP_MODE_VALUE_CONTROLLER -> switchAppMode(ControlScope.CONTROLLER)
            AT_APP_MODE_VALUE_HOST -> switchAppMode(ControlScope.HOST)
            else -> Logger2.a(TAG, "can't handle AT param: $atMode")
        }
    }

    private fun switchAppMode(mode: ControlScope) {
        // The early return skips the restart when the stored mode already matches.
        if (AppModePreferences.instance.appMode == mode)
            return

        AppModePreferences.instance.appMode = mode
        Logger2.a(TAG, "restart app because of AT launch mode changed, $mode")
        AppUtil.restartApp(BaseApplication.getAppContext(), 1)
    }
}
