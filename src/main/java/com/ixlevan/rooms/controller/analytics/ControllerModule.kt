/*
 * Controller-specific LifecycleController for the shared runtime. It supplies the page router and
 * mode parameters. On initialize it sets up analytics, the dialog theme, debug settings pages,
 * controller services and one global error presenter. On start it brings up the call service,
 * debug observer, battery receiver, voice commands and resource listening. Platform events start
 * the upgrade manager, lifecycle errors stop the out-of-control service, and config updates
 * restart it.
 */
package com.ixlevan.rooms.controller.analytics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.common.RoomsConfig2
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.brand.DynamicResourceService.DynamicResourceListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.debug.command.DebugObserverHub
import com.ixlevan.rooms.common.debug.command.DebugSettingSyncHelper
import com.ixlevan.rooms.common.debug.update.DebugUpdateSettingsFragment
import com.ixlevan.rooms.common.navigation.PageRouter
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.LifecycleController
import com.ixlevan.rooms.common.runtime.ModeParams
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.BatteryReceiver
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.remote.ControllerDebugSettingsFragment
import com.ixlevan.rooms.controller.remote.RemoteCommandObserver
import com.ixlevan.rooms.controller.remote.SpeakerVolumeSettings
import com.ixlevan.rooms.platform.impl.PlatformSelector

internal class ControllerModule : LifecycleController, DynamicResourceListener {

    companion object {
        /**
         * Dialog configuration handed to ConfigurableDialogFragment.setConfig during initialize.
         */
        private val themeConfig = ConfigurableDialogFragment.Config(
            0.74F,
            0.9F,
            R.layout.dialog_container,
            R.style.Dialog_Fullscreen
        )

    }

    /**
     * The null check in initialize uses this field so that repeated initialize calls do not create
     * and start a second presenter.
     */
    private var presenter: ControllerGlobalErrorPresenter? = null
    /**
     * Remains null when the platform has no system controller or it does not ask for battery
     * status. stop then has nothing to unregister.
     */
    private var batteryReceiver: BatteryReceiver? = null
    /**
     * A new ControllerRouter is created on every read.
     */
    override val appStatus: PageRouter
        get() = ControllerRouter()

    /**
     * Rebuilt on every read, so it reflects the current RoomsConfig2 vendor and controller target.
     */
    override val modeParams: ModeParams get() {
        val vendor = RoomsConfig2.vendor.code
        return ModeParams(
            "production", "RoomsController", vendor,
            73L, "controller_stable_env.txt",
            "controller_debug_env.txt", "controller_brand_config.json",
            RoomsConfig2.controllerTarget
        )
    }

    /**
     * Initializes the controller services and starts the global error presenter.
     */
    override fun initialize(context: Context) {
        ControllerAnalytics.initAnalytics(context)
        ConfigurableDialogFragment.setConfig(themeConfig)
        DebugNavigator.registerSettingsClass(ControllerDebugSettingsFragment::class.java)
        DebugNavigator.registerSettingsClass(SpeakerVolumeSettings::class.java)
        DebugNavigator.registerSettingsClass(DebugUpdateSettingsFragment::class.java)
        // Services are created before the presenter, because the presenter
        // reads ControllerServiceLocator.maskInfoService when the app becomes active.
        ControllerServiceLocator.initServices()
        // Only the first initialize creates a presenter, and start() is called before the field is
        // set.
        if (this.presenter == null) {
            val presenter = ControllerGlobalErrorPresenter(context)
            presenter.start()
            this.presenter = presenter
        }
        DebugSettingSyncHelper.setLogEnabled(false)
        ConnectionServiceLocator.initPubnubService(ControlScope.CONTROLLER)
    }

    override fun reset() {
        ControllerAnalytics.logIdentify()
        ControllerServiceLocator.callService.reset()
    }

    override fun onPlatformEvent(code: String) {
        // Upgrades go through the platform's system controller, which answers once it is connected.
        UpgradeManager.start(BaseApplication.getInstance(), ControlScope.CONTROLLER)
        ControllerAnalytics.logDeviceInfo()
    }


    /**
     * The receiver is unregistered only if one was registered. The field is not cleared
     * afterwards.
     */
    override fun stop(context: Context) {
        ControllerAnalytics.logDidTerminated()
        batteryReceiver?.let(context::unregisterReceiver)
    }

    /**
     * Order: the call service is initialized before the debug, battery, voice and resource
     * listeners are set up.
     */
    override fun start(context: Context) {
        ControllerServiceLocator.callService.initialize()
        registerDebugProvider(context)
        registerBatteryReceiver(context)
        VoiceCommandManager.initialize(false)
        // Registers this module, so onConfigUpdated and onThemeUpdated receive resource changes.
        DynamicResourceService.addListener(this)
    }

    override fun onLifecycleError(errorCode: ERoomsLifecycleErrorCode) {
        ControllerAnalytics.logLogout(errorCode)
        // The service is started again only through onConfigUpdated with changed = true.
        ControllerServiceLocator.outOfControlService.stop()
    }

    override fun onConfigUpdated(changed: Boolean) {
        if (changed) ControllerServiceLocator.outOfControlService.start()
    }

    /**
     * Theme updates need no action in the controller.
     */
    override fun onThemeUpdated(changed: Boolean) {}

    private fun registerDebugProvider(context: Context) {
        DebugObserverHub.addObserver(RemoteCommandObserver(context))
        // The hub is reset after the observer is added, so the new observer is already registered
        // when the reset runs.
        DebugObserverHub.reset()
    }

    private fun registerBatteryReceiver(context: Context) {
        // A null system controller means no battery receiver is registered.
        PlatformSelector.getSystemControllerInternal()?.let { controller ->
          if (controller.needObserveBatteryStatus()) {
              batteryReceiver = BatteryReceiver().also {
                  val intent = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                  context.registerReceiver(it, intent)
              }
          }
        }
    }
}
