/*
 * Application class that loads three native libraries at class initialization. On creation it
 * resolves the app mode and builds an ApplicationProxy with a controller or host module. It then
 * forwards resources, assets, configuration changes and termination to that proxy. A stored mode
 * of ALL is resolved once from the device type and written back. Until the proxy exists, resource
 * and asset lookups fall back to the superclass.
 */
package com.ixlevan.rooms.app

import android.content.Context
import android.content.IntentFilter
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.locale.LocaleUtils
import com.selvedex.uikit.locale.RegionalSettings
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.debug.crash.CrashReceiver
import com.ixlevan.rooms.common.debug.env.EnvDetector
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.AppParams
import com.ixlevan.rooms.common.runtime.ApplicationProxy
import com.ixlevan.rooms.controller.analytics.ControllerModule
import com.ixlevan.rooms.host.analytics.HostAppDelegate
import com.ixlevan.rooms.platform.api.EDeviceType
import com.ixlevan.rooms.platform.impl.PlatformSelector
import com.ixlevan.rooms.switchmap.LauncherModePreference

open class RoomsApplication : BaseApplication() {

    private var delegate: ApplicationProxy? = null

    companion object {

        init {
            // These loads sit in the companion's static initializer, so the native code is
            // available before any instance method runs.
            System.loadLibrary("rcrtc")
            System.loadLibrary("rcvcore")
            System.loadLibrary("core_foundation")
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Reading this property may persist a resolved mode as a side effect.
        val appMode = appMode

        delegate = ApplicationProxy(
            this,
            when (appMode) {
                ControlScope.CONTROLLER -> ControllerModule()
                ControlScope.HOST -> HostAppDelegate()
                else -> ControllerModule()
            },
            AppParams("android-avaya-rcvrooms-application")
        ).also {
            it.initialize()
        }

        registerCrashReceiver()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the regional-settings locale, so resources resolve in that
        // locale from the start.
        super.attachBaseContext(LocaleUtils.withLocale(newBase, RegionalSettings.instance.locale))
    }

    private val appMode: ControlScope
        get() {
            // Example: a stored ALL on a HOST device yields HOST and saves it, so later reads skip
            // the device check.
            if (AppModePreferences.instance.appMode != ControlScope.ALL)
                return AppModePreferences.instance.appMode

            return (if (PlatformSelector.deviceType == EDeviceType.HOST) ControlScope.HOST else ControlScope.CONTROLLER).also {
                AppModePreferences.instance.appMode = it
            }
        }

    private fun registerCrashReceiver() {
        DebugNavigator.registerSettingsClass(LauncherModePreference::class.java)

        // The simulated-crash receiver is registered only outside the production store
        // environment.
        if (!EnvDetector.isProductionPlayStore()) {
            registerReceiver(CrashReceiver(), IntentFilter("com.ixlevan.rooms.ACTION_SIMULATE_CRASH"))
        }
    }

    override fun onTerminate() {
        delegate?.terminate()
        super.onTerminate()
    }

    override fun getResources(): Resources =
        super.getResources().let { resources ->
            delegate?.getResources2(resources) ?: resources
        }

    override fun getAssets(): AssetManager =
        delegate?.getAssets2(super.getResources()) ?: super.getAssets()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate?.applyConfiguration(newConfig)
    }
}
