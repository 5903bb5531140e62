/*
 * Exposes the app's settings as typed properties over one shared-preferences file, reached through
 * a single lazily created instance. Each getter reads its key with a default, so an unset key
 * yields that default rather than null. Each setter writes through BasePreferences with a commit
 * flag. The device UUID, the debug filestack and debug log switches, the upload log model JSON and
 * the rooms config are committed synchronously, and the rest are written in the background.
 * Uploading and advanced logging read as true only while debug logging also reads as true.
 */
package com.ixlevan.rooms.common.settings.preferences

import android.content.Context
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.common.BuildConfig
import com.ixlevan.rooms.common.debug.DebugNavigator

private const val PREFERENCES_NAME = "glip_shared_preferences"

private const val PREF_DEVICE_UUID = "device_uuid"

private const val PREF_DEBUG_FILESTACK_ENABLE = "debug_filestack_enable"

private const val PREF_DEBUG_LOG_ENABLE = "debug_log_enable"

private const val PREF_UPLOADING_LOG_ENABLED = "uploading_log_enabled"

private const val PREF_ADVANCED_LOGGING_ENABLE = "advanced_logging_enabled"

private const val PREF_LOG_SWITCH_MANUALLY = "log_switch_manually"

private const val PREF_ENV_CONFIG_IS_CHANGED = "env_config_is_changed"

private const val PREF_RCV_STREAM_INFO_OUTPUT_ENABLE = "rcv_stream_info_output_enable"

private const val PREF_IS_MEETING_FEEDBACK_ON = "is_meeting_feedback_on"

private const val PREF_SPEAKER_VOLUME = "speaker_volume"

private const val PREF_MIC_VOLUME = "mic_volume"

private const val PREF_TEMPORALLY_SPEAKER_VOLUME = "temporally_speaker_volume"

private const val PREF_GALLERY_ITEM_ANIMATION = "gallery_item_animation"

private const val PREF_IS_AUTO_REBOOT_ENABLE = "PREF_IS_AUTO_REBOOT_ENABLE"

private const val PREF_UPLOAD_LOG_MODEL_JSON = "upload_log_model_json"

private const val PREF_ROOMS_CONFIG = "rooms_config"

private const val PREF_DEFAULT_DEBUG_APK_URL = "default_debug_apk_url"

private const val PREF_KEY_IGNORE_SYSTEM_TIME_CHANGE = "ignore_system_time_change"

private const val PREF_KEY_DIM_TIME = "dim_time"

private const val PREF_KEY_HOST_DIM_BRIGHTNESS = "host_dim_brightness"

private const val PREF_KEY_CONTROLLER_DIM_BRIGHTNESS = "controller_dim_brightness"

private const val PREF_KEY_DEBUG_AWS_CONFIG_ENABLED = "debug_aws_config_enabled"

private const val PREF_TA_DEBUG_CONTEXT_ID = "pref_ta_debug_context_id"

/**
 * The constructor is private, so callers obtain the shared object through instance.
 */
class AppPreferences private constructor(context: Context) :
    BasePreferences(context, PREFERENCES_NAME) {

    /**
     * Reads as an empty string, not null, while the key is unset. Writing null removes the key in
     * SharedPreferences, so it also reads back as empty.
     */
    var deviceUuid: String?
        get() = getString(PREF_DEVICE_UUID, "")
        set(value) {
            putString2(PREF_DEVICE_UUID, value, true)
        }

    var isDebugFilestackEnabled: Boolean
        get() = getBoolean(PREF_DEBUG_FILESTACK_ENABLE, false)
        set(value) {
            putBoolean2(PREF_DEBUG_FILESTACK_ENABLE, value, true)
        }

    /**
     * The default is recomputed on every read until a value is stored. For example, with nothing
     * stored, debug navigation off and BuildConfig.ENABLE_LOG true, it reads true. Once the setter
     * runs, the stored value overrides both flags.
     */
    var isDebugLogEnabled: Boolean
        get() = getBoolean(PREF_DEBUG_LOG_ENABLE, DebugNavigator.isDebugEnabled() || BuildConfig.ENABLE_LOG)
        set(value) {
            putBoolean2(PREF_DEBUG_LOG_ENABLE, value, true)
        }

    /**
     * Combines two switches: a stored true with isDebugLogEnabled false reads as false. The setter
     * still stores the value, so it takes effect again as soon as debug logging is turned on.
     */
    var isUploadingLogEnabled: Boolean
        get() = isDebugLogEnabled && getBoolean(PREF_UPLOADING_LOG_ENABLED, BuildConfig.ENABLE_UPLOADING_LOG)
        set(value) {
            putBoolean2(PREF_UPLOADING_LOG_ENABLED, value, false)
        }

    /**
     * Gated on isDebugLogEnabled the same way as uploading.
     */
    var isAdvancedLoggingEnabled: Boolean
        get() = isDebugLogEnabled && getBoolean(PREF_ADVANCED_LOGGING_ENABLE, BuildConfig.ENABLE_ADVANCED_LOGGING)
        set(value) {
            putBoolean2(PREF_ADVANCED_LOGGING_ENABLE, value, false)
        }

    var isLogSwitchManually: Boolean
        get() = getBoolean(PREF_LOG_SWITCH_MANUALLY, false)
        set(value) {
            putBoolean2(PREF_LOG_SWITCH_MANUALLY, value, false)
        }

    var envConfigChanged: Boolean
        get() = getBoolean(PREF_ENV_CONFIG_IS_CHANGED, false)
        set(value) {
            putBoolean2(PREF_ENV_CONFIG_IS_CHANGED, value, false)
        }

    var isRcvStreamInfoOutputEnabled: Boolean
        get() = getBoolean(PREF_RCV_STREAM_INFO_OUTPUT_ENABLE, false)
        set(value) {
            putBoolean2(PREF_RCV_STREAM_INFO_OUTPUT_ENABLE, value, false)
        }

    var isMeetingFeedbackOn: Boolean
        get() = getBoolean(PREF_IS_MEETING_FEEDBACK_ON, true)
        set(value) {
            putBoolean2(PREF_IS_MEETING_FEEDBACK_ON, value, false)
        }

    /**
     * Speaker and temporary speaker volumes share the default 75 but live under separate keys, so
     * writing one leaves the other unchanged.
     */
    var speakerVolume: Int
        get() = getInt(PREF_SPEAKER_VOLUME, 75)
        set(value) {
            putInt2(PREF_SPEAKER_VOLUME, value, false)
        }

    var micVolume: Int
        get() = getInt(PREF_MIC_VOLUME, 100)
        set(value) {
            putInt2(PREF_MIC_VOLUME, value, false)
        }

    var temporallySpeakerVolume: Int
        get() = getInt(PREF_TEMPORALLY_SPEAKER_VOLUME, 75)
        set(value) {
            putInt2(PREF_TEMPORALLY_SPEAKER_VOLUME, value, false)
        }

    var isGalleryItemAnimation: Boolean
        get() = getBoolean(PREF_GALLERY_ITEM_ANIMATION, false)
        set(value) {
            putBoolean2(PREF_GALLERY_ITEM_ANIMATION, value, false)
        }

    /**
     * Read-only here with no setter, so it reads true until something else writes this key into
     * the same file.
     */
    val isAutoRebootEnabled: Boolean
        get() = getBoolean(PREF_IS_AUTO_REBOOT_ENABLE, true)

    var uploadLogModelJson: String?
        get() = getString(PREF_UPLOAD_LOG_MODEL_JSON, "")
        set(value) {
            putString2(PREF_UPLOAD_LOG_MODEL_JSON, value, true)
        }

    var roomsConfig: String?
        get() = getString(PREF_ROOMS_CONFIG, "")
        set(value) {
            putString2(PREF_ROOMS_CONFIG, value, true)
        }

    /**
     * The elvis fallback only satisfies the non-null property type; getString already returns the
     * same default when the key is unset.
     */
    var defaultDebugApkUrl: String
        get() = getString(PREF_DEFAULT_DEBUG_APK_URL, "http://builds.example/artifacts/app-debug.apk")
            ?: "http://builds.example/artifacts/app-debug.apk"
        set(value) {
            putString2(PREF_DEFAULT_DEBUG_APK_URL, value, false)
        }

    var isIgnoreSystemTimeChange: Boolean
        get() = getBoolean(PREF_KEY_IGNORE_SYSTEM_TIME_CHANGE, false)
        set(value) {
            putBoolean2(PREF_KEY_IGNORE_SYSTEM_TIME_CHANGE, value, false)
        }

    /**
     * With nothing stored, the default 5 * 60 evaluates to 300.
     */
    var dimTime: Int
        get() = getInt(PREF_KEY_DIM_TIME, 5 * 60)
        set(value) {
            putInt2(PREF_KEY_DIM_TIME, value, false)
        }

    var hostDimBrightness: Int
        get() = getInt(PREF_KEY_HOST_DIM_BRIGHTNESS, 70)
        set(value) {
            putInt2(PREF_KEY_HOST_DIM_BRIGHTNESS, value, false)
        }

    var controllerDimBrightness: Int
        get() = getInt(PREF_KEY_CONTROLLER_DIM_BRIGHTNESS, 75)
        set(value) {
            putInt2(PREF_KEY_CONTROLLER_DIM_BRIGHTNESS, value, false)
        }

    var isDebugAwsConfigEnabled: Boolean
        get() = getBoolean(PREF_KEY_DEBUG_AWS_CONFIG_ENABLED, true)
        set(value) {
            putBoolean2(PREF_KEY_DEBUG_AWS_CONFIG_ENABLED, value, false)
        }

    /**
     * Unlike deviceUuid, uploadLogModelJson and roomsConfig, this string is written in the
     * background rather than committed.
     */
    var taDebugContextId: String?
        get() = getString(PREF_TA_DEBUG_CONTEXT_ID, "")
        set(value) {
            putString2(PREF_TA_DEBUG_CONTEXT_ID, value, false)
        }

    companion object {
        /**
         * Built on the first access of instance from the application context. Kotlin's lazy is
         * synchronized by default, so concurrent first reads still create only one object.
         */
        private val lazyInstance: Lazy<AppPreferences> = lazy {
            AppPreferences(BaseApplication.getAppContext())
        }

        val instance: AppPreferences by lazyInstance
    }
}
