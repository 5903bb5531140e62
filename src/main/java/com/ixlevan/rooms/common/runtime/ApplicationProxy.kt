/*
 * Start-up runs in a fixed order: crash handling and logging, app state, images and uploads, then
 * initPal before initCore, since both read bundle files through PalFactoryImpl's file storage
 * provider once RoomsPalBuilder.init has run. Only then does the role initialize, the lifecycle UI
 * controller start reporting sign-in status to LifecycleDelegate, the shared services start, and
 * the role start last. The object also relays foreground and background changes from
 * ApplicationState to the cross-platform application object.
 */
package com.ixlevan.rooms.common.runtime

import android.app.Application
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import com.google.gson.JsonParser
import com.selvedex.core.common.IOutputWritter
import com.selvedex.core.common.IXplatformApplication
import com.selvedex.core.rcv.ELoginStatus
import com.selvedex.core.rcv.ERoomsLifecycleErrorCode
import com.selvedex.core.rcv.IRcvModule
import com.selvedex.core.rcv.IRmxAppInfo
import com.selvedex.core.rcv.IRmxOsInfo
import com.selvedex.core.rcv.IRoomsLifecycleUiController
import com.selvedex.core.rcv.IRoomsLifecycleViewModelDelegate
import com.selvedex.core.rcv.RcvPalInternal
import com.selvedex.pal.rcv.RcvPalBundleImpl
import com.selvedex.rse.core.BtFactoryBuilder
import com.selvedex.rse.pal.BtFactoryImpl
import com.selvedex.uikit.locale.RegionalSettings
import com.selvedex.uikit.theme.ThemeManager
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.impl.AppInfoConfig
import com.ixlevan.pal.impl.PalBuilder
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.pal.impl.RoomsPalBuilder
import com.ixlevan.rooms.app.AppModePreferences
import com.ixlevan.rooms.common.BuildConfig
import com.ixlevan.rooms.common.ImagePreloadProvider
import com.ixlevan.rooms.common.UploadServiceSdk
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.config.RoomsConfigManager
import com.ixlevan.rooms.common.connection.CommunicationClientHolder
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.featureflag.FeatureFlagManager
import com.ixlevan.rooms.common.debug.command.DebugSettingSyncHelper
import com.ixlevan.rooms.common.joinnow.NoOpJoinNowAlarmsHandler
import com.ixlevan.rooms.common.monitor.DebugPanelManager
import com.ixlevan.rooms.common.navigation.PageRouterProxy
import com.ixlevan.rooms.common.signin.AppNavigator
import com.ixlevan.rooms.common.regional.RegionalManager
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.runtime.thirdparty.fresco.FrescoConfig
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.theme.RoomsBackgroundManager
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.impl.PlatformSelector

/**
 * The application's start-up and shut-down, shared by both roles: it wires logging, crash
 * handling, images, uploads and the platform layer (PAL and RCV bundle), starts the native
 * meeting module and the app lifecycle, then hands over to the role's [LifecycleController]
 * (ControllerModule or HostAppDelegate) and the shared services the role's screens rely on.
 */
class ApplicationProxy(
    private val application: Application,
    private val lifecycle: LifecycleController,
    private val params: AppParams
) : ApplicationState.Listener {

    /**
     * Built from the constant true and passed, with lifecycleDelegate, to the UI controller
     * created in initialize.
     */
    private val alive = WeakDelegateHolder.fixedDelegate(true)
    /**
     * One delegate for the object's lifetime; it gets the core's sign-in and feature callbacks
     * once the UI controller starts.
     */
    private val lifecycleDelegate = LifecycleDelegate()
    /**
     * Null until initialize creates and starts it, so calling terminate first skips its cleanup.
     */
    private var lifecycleUiController: IRoomsLifecycleUiController? = null

    fun initialize() {
        // Installed before any other start-up step, so every later step already runs with crash
        // handling and the log writer in place.
        CrashHandler().install(application)
        Logger2.logWriter = LogOutputWriter(IOutputWritter.shared())
        ApplicationState.getInstance().register(application)
        // This registration is what routes onForeground and onBackground below.
        ApplicationState.getInstance().addListener(this)

        // The role's pages and components are resolved through its router from here on (the
        // upload notification opens the role's home page).
        PageRouterProxy.setDelegate(lifecycle.appStatus)
        FrescoConfig.initialize(application)
        UploadServiceSdk.init()
        // Must run before initCore, which reads the env files through the same file storage
        // provider.
        initPal(lifecycle.modeParams)
        initCore(lifecycle.modeParams)
        FeatureFlagManager.setupLaunchDarkly()

        lifecycle.initialize(application)
        // From here on, sign-in status reaches LifecycleDelegate, which may call lifecycle.reset,
        // so the role was initialized just above; cleanup() follows in terminate.
        lifecycleUiController = RoomsUiControllers.createRoomsLifecycleUiController(lifecycleDelegate, alive)
            .also { it.start() }

        RegionalManager.register(application)
        ScreenSaverManager.init()
        RoomsConfigManager.startTimer()
        RoomsBackgroundManager.start()
        DebugPanelManager.initialize()
        // Only the room listens for the debug settings its controller sends (and answers them).
        DebugSettingSyncHelper.ensureStarted(AppModePreferences.instance.appMode == ControlScope.HOST)

        // The role hears once the device platform is connected (camera, audio, system controls).
        PlatformSelector.setPlatformListener(object : IPlatformListener {
            // The platform id is read when the platform reports ready, not when the listener is
            // set. Setting the listener before startPlatform means a platform that becomes ready
            // during start still reaches the role.
            override fun onPlatformReady() = lifecycle.onPlatformEvent(PlatformSelector.getPlatformIdentify())
        })
        // The platform attaches the host's camera and audio only when the app runs as the host.
        PlatformSelector.startPlatform(application, AppModePreferences.instance.appMode == ControlScope.HOST)
        // The role starts last, after the platform start has been requested and the shared
        // services are running.
        lifecycle.start(application)
    }

    fun terminate() {
        // Tear-down runs roughly in reverse: the role stops first, then the lifecycle controller,
        // the cross-platform application, the native module and the platform.
        lifecycle.stop(application)
        lifecycleUiController?.cleanup()
        IXplatformApplication.sharedApplication().applicationWillTerminate()
        IRcvModule.instance().terminate()
        PlatformSelector.dispose()
    }

    /** The application's resources with the brand theme package applied, when one is set. */
    fun getResources2(resources: Resources): Resources = ThemeManager.resolveResources(resources, true)

    /**
     * Assets come from the themed resources of getResources2, not from the plain ones.
     */
    fun getAssets2(resources: Resources): AssetManager = getResources2(resources).assets

    /** A configuration change (rotation, system locale) keeps the room's own locale. */
    fun applyConfiguration(newConfig: Configuration) {
        val locales = LocaleList(RegionalSettings.instance.locale)
        // For example, with system locale en-US and room locale de-DE, a rotation's configuration
        // gets the list [de-DE]. When the list already equals that, the update is skipped.
        if (newConfig.locales == locales) return
        newConfig.setLocales(locales)
        // Writes the room locale into the application's own Resources in place, so later lookups
        // through application.resources use it.
        @Suppress("DEPRECATION")
        application.resources.updateConfiguration(newConfig, application.resources.displayMetrics)
    }

    override fun onForeground() = IXplatformApplication.sharedApplication().applicationWillEnterForeground()

    override fun onBackground() = IXplatformApplication.sharedApplication().applicationWillEnterBackground()

    /** The platform layer the core calls back into: providers, uploads, the RCV media bundle, Bluetooth. */
    private fun initPal(mode: ModeParams) {
        val versionName = BuildConfig.VERSION_NAME
        val palParams = PalBuilder.Params()
            .setAppContext(application)
            .setPreloadProvider(ImagePreloadProvider(application))
            .setLocalizationProvider(LocalizationProviderImpl(application))
            .setAppEnv(mode.appEnv)
            .setUploadNotificationConfig(UploadServiceSdk.createNotificationConfig(application))
            .setJoinNowAlarmsHandler(NoOpJoinNowAlarmsHandler())
            .setAppTarget(mode.appTarget)
            .setAppInfoConfig(AppInfoConfig(mode.appName, mode.appBrand, versionName.substringBeforeLast('.'),
                mode.appBuildNumber, versionName, "N/A", mode.appBuildNumber))
        RoomsPalBuilder.init(palParams)
        RcvPalInternal.setPalBundle(RcvPalBundleImpl(application, true))
        BtFactoryBuilder.setBtFactory(BtFactoryImpl(application))
        // The role's brand features (PAC, proximity share, soft phone) from its bundled config.
        BrandConfigManager.applyConfig(PalFactoryImpl.getInstance().fileStorageProvider.getAppBundleFilePath(mode.brandConfigFile, true))
    }

    /** The native meeting module and the cross-platform application object. */
    private fun initCore(mode: ModeParams) {
        // platformId comes from the start-up params; the version pair is the role's build number
        // and the shared version name.
        val appInfo = IRmxAppInfo.create().apply {
            platformId = params.rmxPlatformId
            versionId = mode.appBuildNumber
            version = BuildConfig.VERSION_NAME
        }
        // versionId is the SDK level (for example 30), and version is the release string (for
        // example "11").
        val osInfo = IRmxOsInfo.create().apply {
            platformId = "android"
            versionId = Build.VERSION.SDK_INT.toLong()
            version = Build.VERSION.RELEASE
        }
        IRcvModule.instance().apply {
            // initRMX runs before initRcv. A custom communication client is attached only when
            // CommunicationClientHolder holds one.
            initRMX(appInfo, osInfo)
            initRcv()
            CommunicationClientHolder.client?.let { setCustomCommunicationClient(it) }
        }
        // The role's server environments, stable and debug, from its bundled env files (a JSON list each).
        val envSettings = RoomsUiControllers.createEnvSettingUiController()
        // Stable env files are read before debug ones. A file whose JSON is not an array adds
        // nothing, and an entry the controller cannot convert (a null result) is skipped.
        for (envFile in listOf(mode.stableEnvFile, mode.debugEnvFile)) {
            val envs = JsonParser().parse(PalFactoryImpl.getInstance().fileStorageProvider.readAppBundleFile(envFile))
            if (envs.isJsonArray) envs.asJsonArray.forEach { env -> envSettings.convertJsonToIEnvModel(env.toString())?.let(envSettings::addEnv) }
        }
        IXplatformApplication.sharedApplication().apply {
            // The device id and version are set before applicationWillStart is called.
            setDeviceId(AppUtil.getOrCreateUuid())
            setAppVersion(BuildConfig.VERSION_NAME)
            applicationWillStart()
        }
        AppUtil.restoreLaunchId()
    }

    /**
     * The core's sign-in lifecycle: a new sign-in resets the role's services for the new user; a
     * sign-out with an error (forced logout, lost authorization) goes to the role's error handling.
     * Any sign-out returns to the welcome (pairing) page.
     */
    private inner class LifecycleDelegate : IRoomsLifecycleViewModelDelegate() {
        override fun onStatusUpdated(status: ELoginStatus, errorCode: ERoomsLifecycleErrorCode) {
            Logger2.info(TAG, "onStatusUpdated $status $errorCode")
            when {
                // LOGGED_IN only calls lifecycle.reset(). NOT_LOGGED_IN with FORCE_LOGOUT calls
                // onLifecycleError and then opens the welcome page with the last flag true.
                // NOT_LOGGED_IN with NO_ERROR_CODE only opens the welcome page.
                status == ELoginStatus.LOGGED_IN -> lifecycle.reset()
                status == ELoginStatus.NOT_LOGGED_IN && errorCode != ERoomsLifecycleErrorCode.NO_ERROR_CODE ->
                    lifecycle.onLifecycleError(errorCode)
            }
            if (status == ELoginStatus.NOT_LOGGED_IN) {
                // The second argument is always false here; the third is true only for
                // FORCE_LOGOUT.
                AppNavigator.openWelcomeWithLogout(application, false, errorCode == ERoomsLifecycleErrorCode.FORCE_LOGOUT)
            }
        }

        override fun onRoomAdminStatusUpdated(status: ELoginStatus, errorCode: ERoomsLifecycleErrorCode) {}
        /**
         * Flag changes go straight to FeatureFlagManager, and permission changes are passed to
         * ListenerRegistry by feature name.
         */
        override fun onLdFeatureChanged(feature: String) = FeatureFlagManager.refreshFlag(feature)
        override fun onLdFeatureInit() = FeatureFlagManager.refreshBetaStates()
        override fun onRcFeaturePermissonChanged(feature: String, enabled: Boolean) = ListenerRegistry.notifyListeners(feature, enabled)
    }

    companion object {
        private const val TAG = "ApplicationProxy"
    }
}
