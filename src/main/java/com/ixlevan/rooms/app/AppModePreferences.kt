/*
 * Process-wide singleton that stores the app mode as an enum name in a shared preferences file.
 * When nothing is stored, it falls back to the default role's name.
 */
package com.ixlevan.rooms.app

import android.content.Context
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.DefaultRoles
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.settings.preferences.BasePreferences

class AppModePreferences private constructor(context: Context) : BasePreferences(context, "rooms_shared_preferences") {

    companion object {
        private const val KEY_APP_MODE = "application_mode"

        val instance: AppModePreferences by lazy { AppModePreferences(BaseApplication.getAppContext()) }
    }

    /**
     * Application mode
     */
    var appMode: ControlScope
        get() = getString(KEY_APP_MODE, DefaultRoles.defaultRole.name)!!.let { ControlScope.valueOf(it) }
        set(mode) = putString2(KEY_APP_MODE, mode.name, true)
}
