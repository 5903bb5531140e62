/*
 * Applies debug settings that arrive as "debug_category" transport messages and sends this app's
 * own settings back the same way. An observer registered with DebugObserverHub takes each payload
 * of the form "action_…:value" and splits it into an action key and a value. handleMessage then
 * dispatches the action to a preference write, a logging switch, an environment switch, a log
 * upload or an app upgrade. The companion keeps one started instance and posts outgoing
 * "key:value" messages through the same hub. The class also implements DebugLogUploadView so it
 * can serve as the view of the DebugLogPresenter it uses for uploads, but its view callbacks only
 * log.
 */
package com.ixlevan.rooms.common.debug.command

import android.widget.Toast
import com.selvedex.core.common.EEnvType
import com.selvedex.core.common.IEnvSettingUiController
import com.selvedex.core.common.ILoginUiController
import com.selvedex.core.common.IOutputWritter
import com.selvedex.core.common.IXplatformApplication
import com.selvedex.core.common.LogLevel
import com.selvedex.core.common.LogoutType
import com.selvedex.core.rcv.XCustomTransportMessage
import com.selvedex.pal.rcv.RcvSettingsProvider
import com.selvedex.pal.rcv.RoomsSettingProvider
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.BuildConfig
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.debug.settings.DebugLogPresenter
import com.ixlevan.rooms.common.debug.settings.DebugLogUploadView
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.platform.api.EAppUpgradeResult
import com.ixlevan.rooms.platform.api.IUpgradeCallback
import com.ixlevan.rooms.platform.impl.PlatformSelector
import com.ixlevan.rooms.platform.impl.device.VersionComparator
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.gotev.uploadservice.UploadInfo

class DebugSettingSyncHelper(
    register: Boolean
) : DebugLogUploadView {
    /**
     * With the Unconfined dispatcher, a launched block starts on the calling thread and runs there
     * until its first suspension, so replies go out on whatever thread delivered the message.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Only used when the login UI controller is created.
     */
    private val uiReadyChecker = WeakDelegateHolder.fixedDelegate(true)
    /**
     * These controllers and providers are built on first use, so a helper that never receives the
     * matching action never creates them.
     */
    private val envSettingProvider = lazy { RoomsUiControllers.createEnvSettingUiController() }
    private val loginUiControllerLazy =
        lazy { RoomsUiControllers.createLoginUiController(null, uiReadyChecker) }
    private val settingsProviderLazy = lazy { RoomsSettingProvider(BaseApplication.getAppContext()) }
    /**
     * Passes this helper as the presenter's view, so upload progress reaches only the logging
     * overrides below.
     */
    private val debugSettingsLazy = lazy { DebugLogPresenter(this) }

    private val messageListener = object: LocalCommandTool.LocalCommandObserver() {
        override fun onMessage(message: XCustomTransportMessage?) {
            // Messages in any other category, and null messages, are ignored.
            if (message != null && message.category == CATEGORY_DEBUG) {
                val payload = message.payload
                if (payload.startsWith("action_")) {
                    // Payload format: "<action>:<value>"
                    val messages = payload.split(":")
                    if (messages.size >= 2) {
                        handleMessage(messages.first(), messages.last())
                    }
                }
            }
        }

        // Most flag values go through String.toBoolean, which is true only for "true" in any
        // letter case, so any other text switches the flag off. Numeric actions use toInt or
        // toLong, which throw NumberFormatException on non-numeric text before anything is stored.
        // Unknown actions fall through the when and do nothing.
        private fun handleMessage(action: String, value: String) {
            Logger2.info(TAG, "(DebugSettingSyncHelper.kt:62) handleMessage ${"action:$action"}")
            when (action) {
                ACTION_UPDATE_UPLOADING_LOG -> {
                    setUploadingLogEnabled(value.toBoolean())
                }

                ACTION_UPDATE_ADVANCE_LOGGING -> {
                    setAdvancedLoggingEnabled(value.toBoolean())
                }

                ACTION_UPDATE_ENABLE_FILESTACK -> {
                    setFileStackEnabled(value.toBoolean())
                }

                ACTION_UPDATE_DEBUG_AWS_CONFIG_MESSAGE -> {
                    AppPreferences.instance.isDebugAwsConfigEnabled = value.toBoolean()
                }

                ACTION_UPDATE_ENABLE_LOG -> {
                    setLogEnabled(value.toBoolean())
                }

                ACTION_UPDATE_ENV_MESSAGE -> {
                    switchEnvById(value)
                }

                ACTION_UPLOAD_LOG -> {
                    Logger2.info(TAG, "(DebugSettingSyncHelper.kt:94) handleMessage send log from sync helper")
                    getDebugSettings().sendLogViaFileStack(BaseApplication.getAppContext(), false)
                }

                // The value is ignored. This action only asks for the current settings to be sent
                // back.
                ACTION_INIT_DATA_MESSAGE -> handleInitDataMessage()

                ACTION_ENABLE_H264_SIMULCAST_MESSAGE -> {
                    getSettingsProvider().setH264SimulcastEnabled(value.toBoolean())
                }

                ACTION_ENABLE_STREAM_INFO_MESSAGE -> {
                    AppPreferences.instance.isRcvStreamInfoOutputEnabled = value.toBoolean()
                }

                ACTION_MAX_PARTICIPANT_COUNT_MESSAGE -> {
                    getSettingsProvider().setGalleryMaxSpeakersNum(value.toInt())
                }

                ACTION_GALLERY_ANIMATION_MESSAGE -> {
                    AppPreferences.instance.isGalleryItemAnimation = value.toBoolean()
                }

                // The same text is stored as an Int preference and as a Long timeout. A number
                // that fits in a Long but not an Int makes toInt throw, so neither value is set.
                ACTION_DIM_TIME_MESSAGE -> {
                    AppPreferences.instance.dimTime = value.toInt()
                    ScreenSaverManager.attractModeTimeout = value.toLong()
                }

                ACTION_UPGRADE -> handleUpgradeMessage(value)
                ACTION_DIM_BRIGHTNESS_MESSAGE -> {
                    AppPreferences.instance.controllerDimBrightness = value.toInt()
                }
            }
        }

    }

    /**
     * Only a helper built with register set to true receives debug messages. Otherwise it can
     * still be used for its public setters.
     */
    init {
        if(register) {
            DebugObserverHub.addObserver(messageListener)
        }
    }


    /**
     * The id is parsed before anything else, so a bad id throws before logout. After that the
     * order is fixed: sign out, load the environment config, make it current, then restart the app
     * so the new environment takes effect.
     */
    private fun switchEnvById(envId: String) {
        val id = envId.toLong()
        getLoginUiController().logout(LogoutType.VIA_SIGN_OUT)

        val envConf =
            getEnvSettingUiController().loadEnvById(id, EEnvType.ENV_ALL)
        getEnvSettingUiController().setCurrentEnv(envConf)
        AppUtil.restartApp(BaseApplication.getAppContext())
    }

    /**
     * Replies in a fixed order: stream info, H264 simulcast, max gallery speakers, gallery
     * animation, for example "true:false:4:true". The receiver must split the reply in this order.
     */
    private fun handleInitDataMessage() {
        val data = "${AppPreferences.instance.isRcvStreamInfoOutputEnabled}:${getSettingsProvider().isH264SimulcastEnabled()}" +
                ":${getSettingsProvider().getGalleryMaxSpeakersNum()}:${AppPreferences.instance.isGalleryItemAnimation}"

        scope.launch {
            sendMessage(ACTION_INIT_DATA_MESSAGE, data)
        }
    }

    /**
     * The URL arrives URL-encoded and is decoded here before use. The version check and upgrade
     * run in the Unconfined scope, so they start on the caller's thread.
     */
    private fun handleUpgradeMessage(url: String) {
        val updateUrl = URLDecoder.decode(url, "UTF-8")
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:146) handleUpgradeMessage ${"url: $updateUrl"}")
        scope.launch {
            if(checkUpdateUrl(updateUrl)) {
                PlatformSelector.getSystemController()
                    .upgradeApp(updateUrl, object : IUpgradeCallback {
                        override fun onUpgradeResult(result: EAppUpgradeResult?) {
                            // Any result other than SUCCESS, including null, counts as a failure
                            // and shows the failure toast.
                            showUpgradeResult(result == EAppUpgradeResult.SUCCESS)
                        }
                    })
            }
        }
    }


    /**
     * The preference is written only when it changes, but the shared application is told the new
     * state on every call, even when the flag is unchanged.
     */
    fun setUploadingLogEnabled(enabled: Boolean) {
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:169) setUploadingLogEnabled ${"$enabled"}")
        if (AppPreferences.instance.isUploadingLogEnabled != enabled) {
            AppPreferences.instance.isUploadingLogEnabled = enabled
        }
        IXplatformApplication.sharedApplication().enableSumologic(enabled)
    }

    fun setFileStackEnabled(enabled: Boolean) {
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:177) setFileStackEnabled ${"$enabled"}")
        // The toast is shown only when enabling, and it is made on the calling thread, not through
        // showToast.
        if(enabled) {
            Toast.makeText(BaseApplication.getAppContext(), R.string.filestack_enabled, Toast.LENGTH_LONG).show()
        }
        AppPreferences.instance.isDebugFilestackEnabled = enabled
    }

    fun setAdvancedLoggingEnabled(enabled: Boolean) {
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:186) setAdvancedLoggingEnabled ${"$enabled"}")
        if (AppPreferences.instance.isAdvancedLoggingEnabled != enabled) {
            AppPreferences.instance.isAdvancedLoggingEnabled = enabled
        }
        // Reads back the stored preference rather than the argument. After the write above, the
        // two are equal.
        IOutputWritter.shared().enableSensitiveLog(AppPreferences.instance.isAdvancedLoggingEnabled)
    }

    /**
     * Takes the second dash-separated piece of the file name as the target version. For example,
     * "name-2.0.1-x.apk" gives "2.0.1". If that is equal to or older than the running version, a
     * toast is shown and the upgrade is refused. A name with no dash gives null, so the check
     * passes and the upgrade goes ahead.
     */
    private fun checkUpdateUrl(url: String): Boolean {
        val target = url.substringAfterLast("/").split("-").getOrNull(1)
        if(target != null && VersionComparator.compareVersions(target, BuildConfig.VERSION_NAME) <= 0) {
            Logger2.info(TAG, "(DebugSettingSyncHelper.kt:198) checkUpdateUrl ${"target:$target, VERSION_NAME:${BuildConfig.VERSION_NAME}"}")
            val message = BaseApplication.getAppContext().getString(R.string.update_version_not_newer, target, BuildConfig.VERSION_NAME)
            showToast(message)
            return false
        }
        return true
    }

    private fun showUpgradeResult(result: Boolean) {
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:212) showUpgradeResult ${"upgrade result is successful: $result"}")
        // A successful upgrade shows nothing. Only a failure is reported to the user.
        if (result) return

        val message = BaseApplication.getAppContext().getString(R.string.cannot_update_app)
        showToast(message)
    }

    /**
     * Runs on the Main dispatcher so the toast is made on the UI thread, whichever thread the
     * upgrade callback or check ran on.
     */
    private fun showToast(message: String) = CoroutineScope(Dispatchers.Main).launch {
        Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showUploadStatus(fileName: String) {
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:230) showUploadProgressDialog ${"enter $fileName"}")
    }

    override fun showUploadInfo(uploadInfo: UploadInfo?) {
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:234) updateUploadProgressDialog ${"enter ${uploadInfo?.progressPercent}"}")
    }

    override fun close() {
        Logger2.info(TAG, "(DebugSettingSyncHelper.kt:238) dismissUploadProgressDialog enter")
    }

    /**
     * Always reports itself as alive to the presenter, so the presenter always treats this view as
     * usable.
     */
    override fun isAlive(): Boolean = true

    override fun showLoading() {
        // do nothing
    }

    override fun hideLoading() {
        // do nothing
    }

    private fun getEnvSettingUiController(): IEnvSettingUiController = envSettingProvider.value

    private fun getLoginUiController(): ILoginUiController = loginUiControllerLazy.value

    private fun getSettingsProvider(): RcvSettingsProvider = settingsProviderLazy.value

    private fun getDebugSettings(): DebugLogPresenter = debugSettingsLazy.value

    companion object {
        /** Sends "<key>:<value>" to the paired device's debug settings. */
        @JvmStatic
        fun sendMessage(key: String, value: String) {
            // The payload is "key:value" under the same category that the listener above accepts,
            // so a peer running this helper can parse it.
            val message = XCustomTransportMessage(CATEGORY_DEBUG, CATEGORY_DEBUG_ACTION, "$key:$value")
            DebugObserverHub.postMessage(message)
        }

        @JvmStatic
        fun setLogEnabled(enabled: Boolean) {
            Logger2.info(TAG, "(DebugSettingSyncHelper.kt:157) setLogEnabled ${"$enabled"}")
            if (AppPreferences.instance.isDebugLogEnabled != enabled) {
                AppPreferences.instance.isDebugLogEnabled = enabled
            }
            IOutputWritter.shared().setLogLevel(if (enabled) LogLevel.VERBOSE_LEVEL else LogLevel.INFO_LEVEL)
        }

        private const val TAG = "HostDebugSettingSyncHelper"
        private const val CATEGORY_DEBUG = "debug_category"
        private const val CATEGORY_DEBUG_ACTION = "debug_action"

        private const val ACTION_UPGRADE = "action_upgrade"
        private const val ACTION_GALLERY_ANIMATION_MESSAGE = "action_gallery_animation_message"
        private const val ACTION_MAX_PARTICIPANT_COUNT_MESSAGE = "action_max_participant_count_message"
        private const val ACTION_INIT_DATA_MESSAGE = "action_init_data_message"
        private const val ACTION_DIM_TIME_MESSAGE = "action_dim_time_message"
        private const val ACTION_UPDATE_ENABLE_FILESTACK = "action_update_enable_filestack"
        private const val ACTION_UPDATE_DEBUG_AWS_CONFIG_MESSAGE = "action_update_debug_aws_config"
        private const val ACTION_UPDATE_ADVANCE_LOGGING = "action_update_advanced_logging"
        private const val ACTION_ENABLE_H264_SIMULCAST_MESSAGE = "action_enable_h264_simulcast_message"
        private const val ACTION_UPDATE_ENABLE_LOG = "action_update_enable_logging"
        private const val ACTION_UPDATE_ENV_MESSAGE = "action_update_env_message"
        private const val ACTION_UPLOAD_LOG = "action_upload_log"
        private const val ACTION_DIM_BRIGHTNESS_MESSAGE = "action_dim_brightness_message"
        private const val ACTION_UPDATE_UPLOADING_LOG = "action_update_uploading_log"
        private const val ACTION_ENABLE_STREAM_INFO_MESSAGE = "action_enable_stream_info_message"

        /**
         * Holds the one helper started by ensureStarted, so repeated starts do not register extra
         * observers.
         */
        private var instance: DebugSettingSyncHelper? = null

        /**
         * Only the first call creates the helper. Later calls return at once, whatever register
         * value they pass.
         */
        fun ensureStarted(register: Boolean) {
            if (instance != null)
                return

            instance = DebugSettingSyncHelper(register)
        }

        /**
         * Same as sendMessage, so the key must be one of the action names for the receiver to act
         * on it.
         */
        fun setDebugValue(key: String, value: String) {
            sendMessage(key, value)
        }
    }
}
