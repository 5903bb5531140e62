/*
 * Connects the host app to the shared lifecycle controller. initialize sets up analytics, the
 * dialog layout, debug panels, host services and the PubNub service. start and stop then bring the
 * call service, reboot scheduling, voice commands and dynamic resources up and down in matching
 * pairs. Lifecycle errors clear the call service and stop BLE, and config updates start BLE again.
 * Platform events start the upgrade check and subscribe auto-framing to its feature flag, while a
 * throttled statistics listener turns identity-trait data into periodic status-check events.
 */
package com.ixlevan.rooms.host.analytics

import android.content.Context
import com.selvedex.core.rcv.DataDestination
import com.selvedex.core.rcv.DataTarget
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode
import com.selvedex.core.rcv.IStatisticalDataListener
import com.selvedex.core.rcv.IStatisticalDataManager
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.common.RoomsConfig2
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.debug.command.DebugSettingSyncHelper
import com.ixlevan.rooms.common.debug.update.DebugUpdateSettingsFragment
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.navigation.PageRouter
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.LifecycleController
import com.ixlevan.rooms.common.runtime.ModeParams
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.action.MeetingDeviceSync
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.debug.HostDebugSettingsPanel
import com.ixlevan.rooms.host.reboot.RebootManager
import com.ixlevan.rooms.platform.impl.PlatformSelector

class HostAppDelegate : LifecycleController, DynamicResourceService.DynamicResourceListener {

    /**
     * Only initAutoFraming assigns and reads this field, and it replaces it with a new feature
     * object on each platform event.
     */
    private lateinit var autoFramingGapFeature: GapFeature
    private val statisticsListener = StatisticsListener()
    private val pairCodeUiController = RoomsUiControllers.createRcvRoomsPairCodeUiController()

    /**
     * Each read builds a new navigator. Its only content is a fixed map, so separate instances
     * behave the same.
     */
    override val appStatus: PageRouter get() = HostActivityNavigator()

    override val modeParams: ModeParams get() = ModeParams(
        appEnv = "production",
        appName = "RoomsHost",
        appBrand = RoomsConfig2.vendor.code,
        appBuildNumber = 73,
        stableEnvFile = "host_stable_env.txt",
        debugEnvFile = "host_debug_env.txt",
        brandConfigFile = "host_brand_config.json",
        appTarget = RoomsConfig2.hostTarget
    )

    override fun initialize(context: Context) {
        HostAnalytics.initAnalytics(context)
        ConfigurableDialogFragment.setConfig(layoutConfig)
        DebugNavigator.registerSettingsClass(HostDebugSettingsPanel::class.java)
        DebugNavigator.registerSettingsClass(DebugUpdateSettingsFragment::class.java)
        HostServices.init(context)
        DebugSettingSyncHelper.setLogEnabled(true)
        IStatisticalDataManager.sharedInstance().addListener(statisticsListener)
        ConnectionServiceLocator.instance.initPubnubService(ControlScope.HOST)
    }

    override fun reset() {
        HostServices.callService.release()
        HostAnalytics.logIdentify()
    }

    /**
     * For every error code this logs the logout, clears the call service and stops BLE. Only
     * FORCE_LOGOUT also tells the pair-code UI that the host was signed out by accident.
     */
    override fun onLifecycleError(errorCode: ERoomsLifecycleErrorCode) {
        HostAnalytics.trackLogout(errorCode)
        HostServices.callService.cleanupAfterLogout()
        HostServices.bleConnectionService.stop()
        if (errorCode == ERoomsLifecycleErrorCode.FORCE_LOGOUT) {
            pairCodeUiController.hostSignOutByAccident()
        }
    }

    /**
     * Undoes start: it releases the call service, unregisters any reboot receiver that
     * restoreSessionState registered, and removes this object as a dynamic-resource listener.
     */
    override fun stop(context: Context) {
        HostServices.callService.release()
        val rebootHelper = RebootManager.rebootHelper
        rebootHelper?.unregisterRebootReceiver(context)
        HostAnalytics.trackTerminated()
        DynamicResourceService.instance.removeListener(this)
    }

    override fun start(context: Context) {
        HostServices.callService.initialize()
        restoreSessionState(context)
        MeetingDeviceSync.instance.startSync()
        VoiceCommandManager.instance.initialize(true)
        DynamicResourceService.instance.addListener(this)
        DynamicResourceService.instance.loadAudioPromptResources()
    }

    /**
     * Does nothing unless auto-reboot is enabled and RebootManager has a helper. The receiver is
     * registered before the next-reboot broadcast is sent, and stop unregisters it.
     */
    private fun restoreSessionState(context: Context) {
        val isAutoReboot = AppPreferences.instance.isAutoRebootEnabled
        if (isAutoReboot) {
            val rebootHelper = RebootManager.rebootHelper
            if (rebootHelper != null) {
                rebootHelper.registerRebootReceiver(context)
                val nextRebootTime = rebootHelper.getNextRebootTime()
                rebootHelper.sendRebootBroadcast(context, nextRebootTime)
            }
        }
    }

    override fun onThemeUpdated(updated: Boolean) {
        // do nothing
    }

    override fun onPlatformEvent(event: String) {
        // Upgrades go through the platform's system controller, which answers once it is connected.
        UpgradeManager.instance.start(BaseApplication.getInstance(), ControlScope.HOST)
        initAutoFraming()
        HostAnalytics.logDeviceInfo()
    }

    /**
     * BLE starts only when the config actually changed. onLifecycleError is where it is stopped.
     */
    override fun onConfigUpdated(updated: Boolean) {
        if (updated) {
            HostServices.bleConnectionService.start()
        }
    }

    /**
     * Makes a new GapFeature for auto-framing and subscribes to it, so the callback receives the
     * feature's enabled flag.
     */
    private fun initAutoFraming() {
        autoFramingGapFeature = GapFeature(FeatureCode.AUTO_FRAMING)
        autoFramingGapFeature.subscribeCallback { AutoFramingToggle.applyAutoTracking(it) }
    }

    /**
     * Applies auto-tracking only when the flag is on, the meeting is idle and a camera is
     * selected. Otherwise nothing changes, so turning the flag off leaves tracking as it is. The
     * value written comes from the PTZ controller's getAutoFramingStatus(false), not from the
     * flag. For example, with the flag on, an idle meeting and camera cam1 selected, that status
     * is what gets set on cam1.
     */
    private object AutoFramingToggle {
        fun applyAutoTracking(enabled: Boolean) {
            val isIdle = HostServices.meetingService.meetingState.status == MeetingStatus.IDLE
            val cameraId = PlatformSelector.getCameraController()
                ?.getCameraList()
                ?.firstOrNull { it.isSelected() }
                ?.cameraId

            if (!enabled || !isIdle || cameraId == null) return

            val autoFraming = RoomsUiControllers.createPtzUiController().getAutoFramingStatus(false)
            PlatformSelector.getCameraController()?.setCameraAutoTracking(cameraId, autoFraming)
        }
    }

    companion object {
        private val layoutConfig = ConfigurableDialogFragment.Config(
            0.62f, 0.63f, R.layout.host_layout, R.style.host_theme
        )
    }

    /**
     * Limits status-check tracking to at most once per 60 seconds and counts only data whose
     * destinations include SEGMENT_IDENTITY_TRAITS. lastDataTimeMs starts at 0, so the first such
     * event always fires. An event 30 s later is dropped, while one 61 s after the last one fires
     * and resets the timer. Other data never moves the timer.
     */
    private inner class StatisticsListener : IStatisticalDataListener() {
        private var lastDataTimeMs = 0L
        override fun onData(target: DataTarget?, map: HashMap<String, String>?) {
            if (target == null) return
            val isMqttAnalyticsData = target.getDestination().contains(DataDestination.SEGMENT_IDENTITY_TRAITS)
            val shouldRestartCheckConnection = System.currentTimeMillis() - lastDataTimeMs > 60_000
            if (isMqttAnalyticsData && shouldRestartCheckConnection) {
                HostAnalytics.trackStatusChecking()
                lastDataTimeMs = System.currentTimeMillis()
            }
        }
    }
}
