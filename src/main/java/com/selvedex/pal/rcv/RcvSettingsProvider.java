/*
 * Stores and serves the video-call client's settings, backed by one private SharedPreferences
 * file, and decides at runtime whether virtual background may be used. Most getters read a single
 * key with a fixed default, and each setter writes that key with an asynchronous apply(). The
 * audio and video processing settings are spread over many keys: the config getters copy only the
 * keys that are present into a fresh configuration object, and the setters store only its non-null
 * fields. Virtual background state is read from and written to the RcvIVbgController singleton,
 * and the device check combines Android version, CPU core count, total memory and CPU ABI. The
 * in-meeting flags are static, so they are shared by all instances and lost when the process ends.
 */
package com.selvedex.pal.rcv;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.EAudioGcMode;
import com.selvedex.core.rcv.EAudioKrispMode;
import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.IVbgGetVideoProvider;
import com.selvedex.core.rcv.IVideoProcessConfiguration;
import com.selvedex.core.rcv.OpusConfiguration;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.core.rcv.VideoCodec;
import com.selvedex.core.rcv.VirtualBackgroundConfiguration;
import com.selvedex.pal.rcv.utils.RcvMediaConstant;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * Subclasses can reuse the protected key names, the protected preferences field and the
 * overridable defaultFrameSize(), so they read and write the same stored settings as this class.
 */
public class RcvSettingsProvider extends ISettingsProvider {

    protected final static String TAG = "RcvSettingsProvider";

    private static final String RCV_PROVIDER_STR = "RCVideo";

    /**
     * Version name and version code of a partner app.
     */
    private static final String PREF_PARTERN_APP_VERSION = "partern_app_version";
    private static final String PREF_PARTERN_APP_VERSION_CODE = "partern_app_version_code";

    /**
     * Each key string is the name under which a value is persisted, so renaming a string orphans
     * the value already stored under the old name, and its getter falls back to the default.
     */
    private static final String PREF_USER_DISPLAY_NAME = "user_display_name";
    private static final String PREF_LAST_USED_ROOM = "last_used_room";
    private static final String PREF_PREFERABLE_VIDEO_CODEC = "preferable_video_codec";
    private static final String PREF_SHOW_ACTIVE_SPEAKER_WITH_SCREEN_SHARING =
            "show_active_speaker_with_screen_sharing";
    private static final String PREF_CAPTURE_FRAME_SIZE = "capture_frame_size";

    private static final String PREF_USE_MIC = "use_mic";
    private static final String PREF_USE_CAMERA = "use_camera";
    /**
     * The value stored under this key overrides the simulcast-based default that
     * getExtraSimulcastSsrcNumber() computes.
     */
    protected static final String PREF_EXTRA_SIMULCAST_SSRC = "extra_simulcast_ssrc_number";
    private static final String PREF_REQUEST_RTC_STATS_INTERVAL = "request_rtc_stats_interval";
    private static final String PREF_MAX_P2P_NUMBER = "max_p2p_number";
    private static final String PREF_SHOW_DEBUG_INFO = "show_debug_info";
    private static final String PREF_LOG_BATTERY = "log_battery";
    private static final String PREF_USING_PROXIMITY_SENSOR = "using_proximity_sensor";
    private static final String PREF_WEBRTC_ENCRYPTION = "webrtc_encryption";
    private static final String PREF_VIDEO_FILE_PLAY = "video_file_play";
    private static final String PREF_FLEX_FEC = "flex_fec";
    private static final String PREF_FLEX_FEC_ADVERTISED = "flex_fec_advertised";
    private static final String PREF_TEST_SESSION_FAILURE = "test_session_failure";
    private static final String PREF_RCV_AUDIO_CONFIG = "rcv_audio_config";
    private static final String PREF_RCV_VIDEO_CONFIG = "rcv_video_config";
    /**
     * The audio keys are written only for configuration fields that are non-null, so a key that
     * was never set stays absent and its getter leaves the configuration object's own default
     * untouched.
     */
    protected static final String PREF_RCV_AUDIO_ECHO_CANCELLATION = "rcv_audio_echo_cancellation";
    protected static final String PREF_RCV_AUDIO_AEC_MOBILE_MODE = "rcv_audio_aec_mobile_mode";
    protected static final String PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC = "rcv_audio_aec_use_lagency_aec";

    protected static final String PREF_RCV_AUDIO_AUTO_GAIN_CONTROL = "rcv_audio_auto_gain_control";
    protected static final String PREF_RCV_AUDIO_GC_MODE = "rcv_audio_gc_mode";
    protected static final String PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS = "rcv_audio_gc_target_level_dbfs";
    protected static final String PREF_RCV_AUDIO_GC_ENABLE_LIMITER = "rcv_audio_gc_enable_limiter";
    protected static final String PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM = "rcv_audio_gc_analog_level_minimum";
    protected static final String PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM = "rcv_audio_gc_analog_level_maximum";

    protected static final String PREF_RCV_AUDIO_GC2_ENABLED = "rcv_audio_gc2_enabled";
    protected static final String PREF_RCV_AUDIO_GC2_MODE = "rcv_audio_gc2_mode";
    protected static final String PREF_RCV_AUDIO_GC2_GAINDB = "rcv_audio_gc2_gaindb";
    protected static final String PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR = "rcv_audio_gc2_adaptive_use_saturation_protector";
    protected static final String PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB = "rcv_audio_gc2_adaptive_extra_saturation_margindb";
    protected static final String PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR = "rcv_audio_gc2_adaptive_level_estimator";

    protected static final String PREF_RCV_AUDIO_NOISE_SUPPRESSION = "rcv_audio_noise_suppression";
    /**
     * Enum settings such as the NS, Krisp and gain-control modes are stored as ordinal ints and
     * read back by indexing values(), so reordering those enum constants changes what a stored
     * number means.
     */
    protected static final String PREF_RCV_AUDIO_NS_LEVEL ="rcv_audio_ns_level";
    protected static final String PREF_RCV_AUDIO_KRISP_NS = "rcv_audio_krisp_ns";
    protected static final String PREF_RCV_AUDIO_KRISP_MODE = "rcv_audio_krisp_mode";
    protected static final String PREF_RCV_AUDIO_USE_BUILTIN_NS = "rcv_audio_use_builtin_ns";
    protected static final String PREF_RCV_AUDIO_SFU_NS = "rcv_audio_sfu_ns";
    protected static final String PREF_RCV_AUDIO_HIGH_PASS_FILTER = "rcv_audio_high_pass_filter";

    protected static final String PREF_RCV_AUDIO_VOICE_DETECTION = "rcv_audio_voice_detection";
    protected static final String PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR = "rcv_audio_residual_echo_detector";
    protected static final String PREF_RCV_AUDIO_LEVEL_ESTIMATION = "rcv_audio_level_estimation";
    protected static final String PREF_RCV_AUDIO_SAMPLE_RATE = "rcv_audio_sample_rate";
    protected static final String PREF_RCV_AUDIO_USE_BUILTIN_AEC = "rcv_audio_aec_use_builtin_aec";

    protected static final String PREF_RCV_AUDIO_STEREO_INPUR = "rcv_audio_stereo_input";
    protected static final String PREF_RCV_AUDIO_STEREO_OUTPUT = "rcv_audio_stereo_output";

    protected static final String PREF_RCV_AUDIO_LOW_LATENCY = "rcv_audio_low_latency";

    private static final String PREF_PAIR_SIGN_IN_ENABLE = "rcv_pair_sign_in_enable";

    private static final String PREF_RCV_DISPLAY_AS_PRIVATE_MEETING = "rcv_display_as_private_meeting";
    private static final String PREF_RCV_HIDE_HOST_NAME_FOR_PRIVATE_MEETING = "rcv_hide_host_name_for_private_meeting";

    protected static final String PREF_RCV_H264_SIMULCAST_ENABLE = "rcv_h264_simulcast_enable";

    private static final String PREF_RCV_VIDEO_SWENCODING_ENABLE = "rcv_video_swencoding_enable";
    private static final String PREF_RCV_VIDEO_SIMULCAST_ENABLE = "rcv_video_simulcast_enable";
    private static final String PREF_RCV_VIDEO_VBG_ENABLE = "rcv_video_vbg_enable";
    private static final String PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE = "rcv_video_half_frame_q1_enable";

    private static final String PREF_RCV_PRINT_PERFORMANCE_DATA_TO_LOG_ENABLE = "rcv_print_performance_data_to_log_enable";

    protected static final String PREF_RCV_GALLERY_MAX_SPEAKERS_NUM = "rcv_gallery_max_speakers_num";

    private static final String PREF_RCV_ENABLE_ICMP_PING = "rcv_enable_icmp_ping";

    private static final String PREF_RCV_DEBUG_PANEL = "rcv_debug_panel";

    // RCV pair code setting
    private static final String PREF_RCV_PAIR_CODE_SETTING = "rcv_pair_code_setting";

    // VBG needs at least 8 cores and more than 3000 MB of memory.
    private static final String PATH_CPU_INFO = "/sys/devices/system/cpu/";
    private static final long MAX_VBG_CORE_NUMBER = 8;
    private static final long MIN_VBG_MEMORY_MB = 3000;
    /**
     * Run as a shell command by isX86(), and its first output line is searched for CPU_ABI_X86.
     */
    private static final String CPU_ABI_COMMAND = "getprop ro.product.cpu.abi";
    private static final String CPU_ABI_X86 = "x86";

    private static final String PREF_RCV_VOICE_COMMAND = "rcv_voice_command";

    /**
     * Static, so every instance of this provider sees the same value, and it is held only in
     * memory and never written to the preferences file.
     */
    private static boolean mIsInMeeting = false;

    private static boolean mIsVirtualBackgroundOnInMeeting = false;

    /**
     * Name of the preferences file that holds every setting this class persists, including keys
     * passed to setString().
     */
    private final static String RCV_SHARED_PREFS_NAME = "rcv_settings_prefs";

    /**
     * Opened once in the constructor, and every getter and setter goes through it.
     */
    protected final SharedPreferences mRcvSettingsPref;

    /**
     * Filled once in the constructor, so isMemorySupportVbg() always uses that snapshot rather
     * than a fresh reading.
     */
    private final ActivityManager.MemoryInfo memoryInfo;

    /**
     * If the ActivityManager service is unavailable, memoryInfo keeps its zero totalMem, and
     * isMemorySupportVbg() then reports false.
     */
    public RcvSettingsProvider(Context context) {
        mRcvSettingsPref = context.getSharedPreferences(RCV_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
    }

    @Override
    public String getUserDisplayName() {
        // Returns an empty string, not null, when no name has been stored.
        return mRcvSettingsPref.getString(PREF_USER_DISPLAY_NAME, "");
    }

    @Override
    public void setUserDisplayName(String s) {
        mRcvSettingsPref.edit().putString(PREF_USER_DISPLAY_NAME, s).apply();
    }

    @Override
    public String getLastUsedRoom() {
        return mRcvSettingsPref.getString(PREF_LAST_USED_ROOM, "");
    }

    @Override
    public void setLastUsedRoom(String s) {
        mRcvSettingsPref.edit().putString(PREF_LAST_USED_ROOM, s).apply();
    }

    @Override
    public VideoCodec getPreferableVideoCodec() {
        // Falls back to H264 both when nothing is stored and when the stored text no longer names
        // a VideoCodec constant.
        VideoCodec codec = null;

        try {
            // getString returns null for a missing key, which makes valueOf throw
            // NullPointerException, while an unknown name throws IllegalArgumentException, and
            // both are caught below.
            codec = VideoCodec.valueOf(mRcvSettingsPref.getString(PREF_PREFERABLE_VIDEO_CODEC, null));
        } catch (NullPointerException | IllegalArgumentException e) {
            Log.e(TAG, "VideoCodec.valueOf() : " + e);
        }

        if (codec == null) {
            // Default to H264 when nothing valid is stored
            codec = VideoCodec.H264;
        }

        return codec;
    }

    @Override
    public void setPreferableVideoCodec(VideoCodec codec) {
        // Persists the constant's name, which getPreferableVideoCodec() parses with valueOf, so
        // renaming a VideoCodec constant resets this setting to the default.
        mRcvSettingsPref.edit().putString(PREF_PREFERABLE_VIDEO_CODEC, codec.name()).apply();
    }

    @Override
    public boolean getShowActiveSpeakerWithScreenSharing() {
        return mRcvSettingsPref.getBoolean(PREF_SHOW_ACTIVE_SPEAKER_WITH_SCREEN_SHARING, false);
    }

    @Override
    public void setShowActiveSpeakerWithScreenSharing(boolean show) {
        mRcvSettingsPref.edit().putBoolean(PREF_SHOW_ACTIVE_SPEAKER_WITH_SCREEN_SHARING, show).apply();
    }

    @Override
    public CaptureFrame getCaptureFrameSize() {
        // A missing or unparsable stored value is replaced by defaultFrameSize(), so this never
        // returns null.
        CaptureFrame frame = null;

        try {
            // The same parse as the codec: a missing key gives NullPointerException and a stale
            // name gives IllegalArgumentException, and both leave frame null.
            frame = CaptureFrame.valueOf(mRcvSettingsPref.getString(PREF_CAPTURE_FRAME_SIZE, null));
        } catch (NullPointerException | IllegalArgumentException e) {
            Log.e(TAG, "CaptureFrame.valueOf() : " + e);
        }

        RcvPalLog.d(TAG, "CaptureFrame.valueOf() : " + frame);

        if (frame == null) {
            frame = defaultFrameSize();
        }

        return frame;
    }


    /**
     * Default capture size, based on the current simulcast setting: 1280x720 when simulcast is
     * enabled, 960x540 otherwise; subclasses may override it.
     */
    protected CaptureFrame defaultFrameSize() {
        if (getVideoProcessConfig().getSimulcastEnabled()) {
            return CaptureFrame.PRESET1280X720;
        } else {
            return CaptureFrame.PRESET960X540;
        }
    }

    @Override
    public void setCaptureFrameSize(CaptureFrame frame) {
        // Stored by constant name, which is the form getCaptureFrameSize() parses back.
        mRcvSettingsPref.edit().putString(PREF_CAPTURE_FRAME_SIZE, frame.name()).apply();
    }

    @Override
    public boolean getUseMic() {
        return mRcvSettingsPref.getBoolean(PREF_USE_MIC, false);
    }

    @Override
    public void setUseMic(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_USE_MIC, b).apply();
    }

    @Override
    public boolean getUseCamera() {
        return mRcvSettingsPref.getBoolean(PREF_USE_CAMERA, false);
    }

    @Override
    public void setUseCamera(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_USE_CAMERA, b).apply();
    }

    @Override
    public int getExtraSimulcastSsrcNumber() {
        // Computes only the default, which applies when the key is absent: for example, a device
        // not in SIMULCAST_BLACKLIST with simulcast enabled gets 2, while a listed device or
        // simulcast off gets 0.
        int number = 0;
        boolean optionSimulcastEnabled = getVideoProcessConfig().getSimulcastEnabled();
        // Blacklisted devices or disabled simulcast get no extra streams by default
        if (RcvMediaConstant.SIMULCAST_BLACKLIST.contains(Build.DEVICE) || !optionSimulcastEnabled) {
            number = 0;
        } else {
            number = 2;
        }
        RcvPalLog.d(TAG, "getExtraSimulcastSsrcNumber " + mRcvSettingsPref.getInt(PREF_EXTRA_SIMULCAST_SSRC, number));
        // A value stored with setExtraSimulcastSsrcNumber() always wins over the computed default,
        // even if simulcast has been turned off since.
        return mRcvSettingsPref.getInt(PREF_EXTRA_SIMULCAST_SSRC, number);
    }

    @Override
    public void setExtraSimulcastSsrcNumber(int number) {
        mRcvSettingsPref.edit().putInt(PREF_EXTRA_SIMULCAST_SSRC, number).apply();
    }

    @Override
    public float getRequestRtcStatsInterval() {
        // Defaults to 0 when no interval has been stored.
        return mRcvSettingsPref.getFloat(PREF_REQUEST_RTC_STATS_INTERVAL, 0.f);
    }

    @Override
    public void setRequestRtcStatsInterval(float interval) {
        mRcvSettingsPref.edit().putFloat(PREF_REQUEST_RTC_STATS_INTERVAL, interval).apply();
    }

    @Override
    public int getMaxP2pNumber() {
        // Defaults to 0 when nothing has been stored.
        return mRcvSettingsPref.getInt(PREF_MAX_P2P_NUMBER, 0);
    }

    @Override
    public void setMaxP2pNumber(int number) {
        mRcvSettingsPref.edit().putInt(PREF_MAX_P2P_NUMBER, number).apply();
    }

    @Override
    public boolean getShowDebugInfo() {
        return mRcvSettingsPref.getBoolean(PREF_SHOW_DEBUG_INFO, false);
    }

    @Override
    public void setShowDebugInfo(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_SHOW_DEBUG_INFO , b).apply();
    }

    @Override
    public boolean getLogBattery() {
        return mRcvSettingsPref.getBoolean(PREF_LOG_BATTERY, false);
    }

    @Override
    public void setLogBattery(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_LOG_BATTERY, b).apply();
    }

    @Override
    public boolean getUsingProximitySensor() {
        return mRcvSettingsPref.getBoolean(PREF_USING_PROXIMITY_SENSOR, false);
    }

    @Override
    public void setUsingProximitySensor(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_USING_PROXIMITY_SENSOR, b).apply();
    }

    @Override
    public boolean getWebrtcEncryption() {
        return mRcvSettingsPref.getBoolean(PREF_WEBRTC_ENCRYPTION, false);
    }

    @Override
    public void setWebrtcEncryption(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_WEBRTC_ENCRYPTION, b).apply();
    }

    @Override
    public String getVideoFileToPlay() {
        // An empty string means no file has been stored.
        return mRcvSettingsPref.getString(PREF_VIDEO_FILE_PLAY, "");
    }

    @Override
    public void setVideoFileToPlay(String s) {
        mRcvSettingsPref.edit().putString(PREF_VIDEO_FILE_PLAY, s).apply();
    }

    @Override
    public boolean getFlexFec() {
        return mRcvSettingsPref.getBoolean(PREF_FLEX_FEC, false);
    }

    @Override
    public void setFlexFec(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_FLEX_FEC, b).apply();
    }

    @Override
    public boolean getFlexFecAdvertised() {
        return mRcvSettingsPref.getBoolean(PREF_FLEX_FEC_ADVERTISED, false);
    }

    @Override
    public void setFlexFecAdvertised(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_FLEX_FEC_ADVERTISED, b).apply();
    }

    @Override
    public OpusConfiguration getOpusConfig() {
        // Always returns a configuration with all six fields null, since the Opus settings are not
        // persisted.
        return new OpusConfiguration(null, null, null,
                null, null, null);
    }

    /**
     * Intentionally does nothing, so Opus settings passed here are not stored.
     */
    @Override
    public void setOpusConfig(OpusConfiguration opusConfiguration) {
    }

    @Override
    public boolean getTestSessionFailure() {
        return mRcvSettingsPref.getBoolean(PREF_TEST_SESSION_FAILURE, false);
    }

    @Override
    public void setTestSessionFailure(boolean b) {
        mRcvSettingsPref.edit().putBoolean(PREF_TEST_SESSION_FAILURE, b).apply();
    }

    @Override
    public boolean getAudioDumpEnabled() {
        // Fixed at false, and setAudioDumpEnabled() does not change it.
        return false;
    }

    @Override
    public void setAudioDumpEnabled(boolean b) {
    }

    @Override
    public int getMixAudio() {
        // Fixed at 0, and setMixAudio() does not change it.
        return 0;
    }

    @Override
    public void setMixAudio(int i) {
    }

    @Override
    public int getNegotiateVideo() {
        // Fixed at 0, and setNegotiateVideo() does not change it.
        return 0;
    }

    @Override
    public void setNegotiateVideo(int i) {
    }

    @Override
    public IAudioProcessConfiguration getAudioProcessConfig() {
        // Starts from the defaults of a new RcvAudioProcessingConfiguration, and each block below
        // overrides a field only when its key is present, so the default arguments to
        // getBoolean/getInt are never used.
        IAudioProcessConfiguration config = new RcvAudioProcessingConfiguration();
        RcvPalLog.d(TAG, "getAudioProcessConfig start");
        // The mobile-mode and legacy-AEC keys are applied only when AEC is stored as enabled; with
        // AEC stored as false they are ignored even if present.
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_ECHO_CANCELLATION)) {
            RcvPalLog.d(TAG, "contains PREF_RCV_AUDIO_ECHO_CANCELLATION");
            boolean enabled = mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_ECHO_CANCELLATION, true);
            RcvPalLog.d(TAG, "aecEnabled " + enabled);
            config.setAecEnabled(enabled);
            if (enabled) {
                if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_AEC_MOBILE_MODE)) {
                    config.setAecMobileMode(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_AEC_MOBILE_MODE, false));
                }

                if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC)) {
                    config.setAecUseLegacyAec(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC, false));
                }
            }
        }

        // The NS level is applied only when the noise-suppression key exists, whether it is true
        // or false.
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_NOISE_SUPPRESSION)) {
            config.setNsEnabled(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_NOISE_SUPPRESSION, true));
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_NS_LEVEL)) {
                // Stored as an ordinal; a stored int outside the range of EAudioNsLevel.values()
                // throws ArrayIndexOutOfBoundsException here.
                config.setNsLevel(EAudioNsLevel.values()[mRcvSettingsPref.getInt(PREF_RCV_AUDIO_NS_LEVEL, 1)]);
            }
        }

        // The Krisp and SFU noise-suppression keys are read on their own, unlike the NS level,
        // which depends on the noise-suppression key.
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_KRISP_NS)) {
            config.setKrispNsEnabled(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_KRISP_NS, false));
        }

        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_KRISP_MODE)) {
            // Indexes EAudioKrispMode.values() by the stored ordinal, for example 0 selects the
            // first declared mode.
            config.setKrispMode(EAudioKrispMode.values()[mRcvSettingsPref.getInt(PREF_RCV_AUDIO_KRISP_MODE, 0)]);
        }

        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_SFU_NS)) {
            config.setSfuNsEnabled(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_SFU_NS, true));
        }

        // The gain-control mode, target level, limiter and analog range are read only when the
        // main gain-control key exists.
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_AUTO_GAIN_CONTROL)) {
            config.setGcEnabled(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_AUTO_GAIN_CONTROL, true));
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_MODE)) {
                config.setGcMode(EAudioGcMode.values()[mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_MODE, 0)]);
            }
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS)) {
                config.setGcTarsetLevelDbfs(mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS, 0));
            }
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_ENABLE_LIMITER)) {
                config.setGcEnableLimiter(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_GC_ENABLE_LIMITER, false));
            }
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM)) {
                config.setGcAnalogLevelMinimum(mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM, 0));
            }
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM)) {
                config.setGcAnalogLevelMaximum(mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM, 0));
            }
        }
        // The GC2 gain and adaptive settings are read only when the GC2 enabled key exists.
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ENABLED)) {
            config.setGc2Enabled(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_GC2_ENABLED, true));
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_GAINDB)) {
                config.setGc2GainDb(mRcvSettingsPref.getFloat(PREF_RCV_AUDIO_GC2_GAINDB, 0.0f));
            }
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR)) {
                config.setGc2AdaptiveUseSaturationProtector(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR, false));
            }
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB)) {
                config.setGc2AdaptiveExtraSaturationMarginDb(mRcvSettingsPref.getFloat(PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB, 0.f));
            }
            if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR)) {
                config.setGc2AdaptiveLevelEstimator(mRcvSettingsPref.getInt(PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR, 0));
            }
        }
        // These three flags are independent, and each is applied only when its own key exists.
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_VOICE_DETECTION)) {
            config.setVoiceDetection(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_VOICE_DETECTION, false));
        }
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_LEVEL_ESTIMATION)) {
            config.setLevelEstimation(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_LEVEL_ESTIMATION, false));
        }
        if (mRcvSettingsPref.contains(PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR)) {
            config.setResidualEchoDetector(mRcvSettingsPref.getBoolean(PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR, false));
        }
        RcvPalLog.d(TAG, "getAudioProcessConfig end");
        // Because a new object is built on each call, changes made to the returned config are not
        // persisted until it is passed to setAudioProcessConfig().
        return config;
    }

    @Override
    public void setAudioProcessConfig(IAudioProcessConfiguration config) {
        RcvPalLog.d(TAG, "setAudioProcessConfig start");
        // All writes go into one editor and are committed together by the single apply() at the
        // end.
        SharedPreferences.Editor editor = mRcvSettingsPref.edit();
        // Only non-null fields are written, and a null field does not remove its key, so a value
        // saved earlier stays in effect.
        if (config.getAecEnabled() != null) {
            RcvPalLog.d(TAG, "setAecEnabled " + config.getAecEnabled());
            editor.putBoolean(PREF_RCV_AUDIO_ECHO_CANCELLATION, config.getAecEnabled());
        }
        if (config.getAecMobileMode() != null) {
            RcvPalLog.d(TAG, "setAecMobileMode " + config.getAecMobileMode());
            editor.putBoolean(PREF_RCV_AUDIO_AEC_MOBILE_MODE, config.getAecMobileMode());
        }
        if (config.getAecUseLegacyAec() != null) {
            RcvPalLog.d(TAG, "setAecUseLegacyAec " + config.getAecUseLegacyAec());
            editor.putBoolean(PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC, config.getAecUseLegacyAec());
        }
        if (config.getGcEnabled() != null) {
            RcvPalLog.d(TAG, "setGcEnabled " + config.getGcEnabled());
            editor.putBoolean(PREF_RCV_AUDIO_AUTO_GAIN_CONTROL, config.getGcEnabled());
        }
        if (config.getGcMode() != null) {
            RcvPalLog.d(TAG, "setGcMode " + config.getGcMode());
            // Enums are saved by ordinal, the form that getAudioProcessConfig() indexes back into
            // values().
            editor.putInt(PREF_RCV_AUDIO_GC_MODE, config.getGcMode().ordinal());
        }
        if (config.getGcTargetLevelDbfs() != null) {
            RcvPalLog.d(TAG, "setGcTargetLevelDbfs " + config.getGcTargetLevelDbfs());
            editor.putInt(PREF_RCV_AUDIO_GC_TARGET_LEVEL_DBFS, config.getGcTargetLevelDbfs());
        }
        if (config.getGcEnableLimiter() != null) {
            RcvPalLog.d(TAG, "setGcEnableLimiter " + config.getGcEnableLimiter());
            editor.putBoolean(PREF_RCV_AUDIO_GC_ENABLE_LIMITER, config.getGcEnableLimiter());
        }
        // The order of these puts does not matter, because nothing is visible to readers until
        // apply().
        if (config.getGcAnalogLevelMaximum() != null) {
            RcvPalLog.d(TAG, "setGcAnalogLevelMaximum " + config.getGcAnalogLevelMaximum());
            editor.putInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MAXIMUM, config.getGcAnalogLevelMaximum());
        }
        if (config.getGcAnalogLevelMinimum() != null) {
            RcvPalLog.d(TAG, "setGcAnalogLevelMinimum " + config.getGcAnalogLevelMinimum());
            editor.putInt(PREF_RCV_AUDIO_GC_ANALOG_LEVEL_MINIMUM, config.getGcAnalogLevelMinimum());
        }
        if (config.getGc2Enabled() != null) {
            RcvPalLog.d(TAG, "setGc2Enabled " + config.getGc2Enabled());
            editor.putBoolean(PREF_RCV_AUDIO_GC2_ENABLED, config.getGc2Enabled());
        }
        if (config.getGc2GainDb() != null) {
            RcvPalLog.d(TAG, "setGc2GainDb " + config.getGc2GainDb());
            editor.putFloat(PREF_RCV_AUDIO_GC2_GAINDB, config.getGc2GainDb());
        }
        if (config.getGc2AdaptiveUseSaturationProtector() != null) {
            RcvPalLog.d(TAG, "setGc2AdaptiveUseSaturationProtector " + config.getGc2AdaptiveUseSaturationProtector());
            editor.putBoolean(PREF_RCV_AUDIO_GC2_ADAPTIVE_USE_SATURATION_PROTECTOR, config.getGc2AdaptiveUseSaturationProtector());
        }
        if (config.getGc2AdaptiveExtraSaturationMarginDb() != null) {
            RcvPalLog.d(TAG, "setGc2AdaptiveExtraSaturationMarginDb " + config.getGc2AdaptiveExtraSaturationMarginDb());
            editor.putFloat(PREF_RCV_AUDIO_GC2_ADAPTIVE_EXTRA_SATURATION_MARGINDB, config.getGc2AdaptiveExtraSaturationMarginDb());
        }
        if (config.getGc2AdaptiveLevelEstimator() != null) {
            RcvPalLog.d(TAG, "setGc2AdaptiveLevelEstimator " + config.getGc2AdaptiveLevelEstimator());
            editor.putInt(PREF_RCV_AUDIO_GC2_ADAPTIVE_LEVEL_ESTIMATOR, config.getGc2AdaptiveLevelEstimator());
        }
        if (config.getNsEnabled() != null) {
            RcvPalLog.d(TAG, "setNsEnabled " + config.getNsEnabled());
            editor.putBoolean(PREF_RCV_AUDIO_NOISE_SUPPRESSION, config.getNsEnabled());
        }
        if (config.getNsLevel() != null) {
            RcvPalLog.d(TAG, "setNsLevel " + config.getNsLevel());
            editor.putInt(PREF_RCV_AUDIO_NS_LEVEL, config.getNsLevel().ordinal());
        }
        if (config.getKrispNsEnabled() != null) {
            RcvPalLog.d(TAG, "getKrispNsEnabled " + config.getKrispNsEnabled());
            editor.putBoolean(PREF_RCV_AUDIO_KRISP_NS, config.getKrispNsEnabled());
        }
        if (config.getKrispMode() != null) {
            RcvPalLog.d(TAG, "getKrispMode " + config.getKrispMode());
            editor.putInt(PREF_RCV_AUDIO_KRISP_MODE, config.getKrispMode().ordinal());
        }
        if (config.getSfuNsEnabled() != null) {
            RcvPalLog.d(TAG, "getSfuNsEnabled " + config.getSfuNsEnabled());
            editor.putBoolean(PREF_RCV_AUDIO_SFU_NS, config.getSfuNsEnabled());
        }
        if (config.getVoiceDetection() != null) {
            RcvPalLog.d(TAG, "setVoiceDetection " + config.getVoiceDetection());
            editor.putBoolean(PREF_RCV_AUDIO_VOICE_DETECTION, config.getVoiceDetection());
        }
        if (config.getResidualEchoDetector() != null) {
            RcvPalLog.d(TAG, "setResidualEchoDetector " + config.getResidualEchoDetector());
            editor.putBoolean(PREF_RCV_AUDIO_RESIDUAL_ECHO_DETECTOR, config.getResidualEchoDetector());
        }
        if (config.getLevelEstimation() != null) {
            RcvPalLog.d(TAG, "setLevelEstimation " + config.getLevelEstimation());
            editor.putBoolean(PREF_RCV_AUDIO_LEVEL_ESTIMATION, config.getLevelEstimation());
        }
        // apply() commits in memory at once and writes to disk asynchronously, so a later read on
        // this instance already sees the new values.
        editor.apply();
        RcvPalLog.d(TAG, "setAudioProcessConfig end");
    }

    @Override
    public IVideoProcessConfiguration getVideoProcessConfig() {
        // Starts from RcvVideoProcessingConfiguration defaults and overrides only the fields whose
        // keys are stored.
        IVideoProcessConfiguration config = new RcvVideoProcessingConfiguration();
        Log.d(TAG, "getVideorocessConfig start");
        if (mRcvSettingsPref.contains(PREF_RCV_VIDEO_SWENCODING_ENABLE)) {
            config.setSwEncodingEnabled(mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_SWENCODING_ENABLE, false));
        }

        if (mRcvSettingsPref.contains(PREF_RCV_VIDEO_SIMULCAST_ENABLE)) {
            config.setSimulcastEnabled(mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_SIMULCAST_ENABLE, false));
        }

        if (mRcvSettingsPref.contains(PREF_RCV_VIDEO_VBG_ENABLE)) {
            // Simulcast here also drives defaultFrameSize(), the default of
            // getExtraSimulcastSsrcNumber(), isH264SimulcastEnabled() and, through VBG enabled,
            // isVirtualBackgroundOn().
            config.setVbgEnabled(mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_VBG_ENABLE, true));
        }

        if (mRcvSettingsPref.contains(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE)) {
            config.setHalfFrameQ1Enabled(mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE, false));
        }
        Log.d(TAG, "getVideoProcessConfig end");
        return config;
    }

    @Override
    public void setVideoProcessConfig(IVideoProcessConfiguration config) {
        Log.d(TAG, "setVideoProcessConfig start");
        SharedPreferences.Editor editor = mRcvSettingsPref.edit();
        if (config.getSwEncodingEnabled() != null) {
            Log.d(TAG, "setSwEncodingEnable " + config.getSwEncodingEnabled());
            editor.putBoolean(PREF_RCV_VIDEO_SWENCODING_ENABLE, config.getSwEncodingEnabled());
        }

        if (config.getSimulcastEnabled() != null) {
            Log.d(TAG, "setSimulcastEnable " + config.getSimulcastEnabled());
            editor.putBoolean(PREF_RCV_VIDEO_SIMULCAST_ENABLE, config.getSimulcastEnabled());
        }

        if (config.getVbgEnabled() != null) {
            Log.d(TAG, "setVbgEnable " + config.getVbgEnabled());
            editor.putBoolean(PREF_RCV_VIDEO_VBG_ENABLE, config.getVbgEnabled());
        }

        if (config.getHalfFrameQ1Enabled() != null) {
            Log.d(TAG, "setHalfFrameQ1Enable " + config.getHalfFrameQ1Enabled());
            editor.putBoolean(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE, config.getHalfFrameQ1Enabled());
        }
        editor.apply();
        Log.d(TAG, "setVideoProcessConfig end");
    }

    @Override
    public boolean isHalfFrameQ1Enable() {
        // Reads the same key as the video config, returning false when the key is absent.
        if (mRcvSettingsPref.contains(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE)) {
            return mRcvSettingsPref.getBoolean(PREF_RCV_VIDEO_HALF_FRAME_Q1_ENABLE, false);
        }
        return false;
    }

    @Override
    public boolean isDebugPanelOn() {
        return mRcvSettingsPref.getBoolean(PREF_RCV_DEBUG_PANEL, false);
    }

    @Override
    public void setDebugPanelStatus(boolean status) {
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_DEBUG_PANEL, status).apply();
    }

    @Override
    public boolean displayAsPrivateMeetingOn() {
        return mRcvSettingsPref.getBoolean(PREF_RCV_DISPLAY_AS_PRIVATE_MEETING, false);
    }

    @Override
    public void setDisplayAsPrivateMeetingOn(boolean status) {
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_DISPLAY_AS_PRIVATE_MEETING, status).apply();
    }

    @Override
    public boolean hideHostNameForPrivateMeetingsOn() {
        return mRcvSettingsPref.getBoolean(PREF_RCV_HIDE_HOST_NAME_FOR_PRIVATE_MEETING, false);
    }

    @Override
    public void setHideHostNameForPrivateMeetingsOn(boolean status) {
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_HIDE_HOST_NAME_FOR_PRIVATE_MEETING, status).apply();
    }

    @Override
    public String getPartnerAppVerion() {
        // Returns an empty string when no version has been stored.
        return mRcvSettingsPref.getString(PREF_PARTERN_APP_VERSION, "");
    }

    @Override
    public void setPartnerAppVerion(String s) {
        mRcvSettingsPref.edit().putString(PREF_PARTERN_APP_VERSION, s).apply();
    }

    @Override
    public Long getPartnerAppVersionCode() {
        // Defaults to 0 when no version code has been stored.
        return mRcvSettingsPref.getLong(PREF_PARTERN_APP_VERSION_CODE, 0L);
    }

    @Override
    public void setPartnerAppVersionCode(Long appVersionCode) {
        mRcvSettingsPref.edit().putLong(PREF_PARTERN_APP_VERSION_CODE, appVersionCode).apply();
    }

    @Override
    public String getAudioConfig() {
        // The stored text is returned as-is, or an empty string when nothing has been stored.
        return mRcvSettingsPref.getString(PREF_RCV_AUDIO_CONFIG, "");
    }

    @Override
    public void setAudioConfig(String config) {
        mRcvSettingsPref.edit().putString(PREF_RCV_AUDIO_CONFIG, config).apply();
    }

    @Override
    public String getVideoConfig() {
        return mRcvSettingsPref.getString(PREF_RCV_VIDEO_CONFIG, "");
    }

    @Override
    public void setVideoConfig(String config) {
        mRcvSettingsPref.edit().putString(PREF_RCV_VIDEO_CONFIG, config).apply();
    }

    public void setH264SimulcastEnabled(boolean i) {
        // Writes only its own key; isH264SimulcastEnabled() does not read this key.
        RcvPalLog.d(TAG, "setH264SimulcastEnabled " + i);
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_H264_SIMULCAST_ENABLE, i).apply();
    }

    public boolean isH264SimulcastEnabled() {
        // Derived from the simulcast flag of getVideoProcessConfig(), so it reflects
        // PREF_RCV_VIDEO_SIMULCAST_ENABLE.
        return getVideoProcessConfig().getSimulcastEnabled();
    }

    @Override
    public boolean getPairSignInEnable() {
        return mRcvSettingsPref.getBoolean(PREF_PAIR_SIGN_IN_ENABLE, false);
    }

    @Override
    public void setPairSignInEnable(boolean enable) {
        mRcvSettingsPref.edit().putBoolean(PREF_PAIR_SIGN_IN_ENABLE, enable).apply();
    }

    @Override
    public boolean getPrintPerformanceDataToLogEnable() {
        return mRcvSettingsPref.getBoolean(PREF_RCV_PRINT_PERFORMANCE_DATA_TO_LOG_ENABLE, false);
    }

    @Override
    public void setPrintPerformanceDataToLogEnable(boolean enable) {
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_PRINT_PERFORMANCE_DATA_TO_LOG_ENABLE, enable).apply();
    }

    @Override
    public String getMachineCode() {
        // Reported from Build.MODEL instead of a stored preference.
        return Build.MODEL;
    }

    @Override
    public int getGalleryMaxSpeakersNum() {
        // Defaults to 16 when no value has been stored.
        return mRcvSettingsPref.getInt(PREF_RCV_GALLERY_MAX_SPEAKERS_NUM, 16);
    }

    @Override
    public void setGalleryMaxSpeakersNum(int n) {
        RcvPalLog.d(TAG, "setGalleryMaxSpeakersNum " + n);
        mRcvSettingsPref.edit().putInt(PREF_RCV_GALLERY_MAX_SPEAKERS_NUM, n).apply();
    }

    /**
     *
     * @return String: the brand name of the device.
     */
    @Override
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public String getVideoEffectValue() {
        // The effect name lives in the RcvIVbgController singleton, not in this preferences file.
        return RcvIVbgController.getInstance().currentEffectName();
    }

    @Override
    public void setVideoEffectValue(String s) {
        // TextUtils.isEmpty also covers null, so both null and "" leave the current effect
        // unchanged.
        if (TextUtils.isEmpty(s)) {
            RcvPalLog.d(TAG, "setVideoEffectValue s is empty");
            return;
        }

        RcvIVbgController.getInstance().setEffect(s);
    }


    @Override
    public VirtualBackgroundConfiguration getVirtualBackgroundConfiguration() {
        // Served by the RcvIVbgController singleton, so the returned configuration is not part of
        // this preferences file.
        return RcvIVbgController.getInstance().getVbConfig();
    }

    @Override
    public void setVirtualBackgroundConfiguration(VirtualBackgroundConfiguration virtualBackgroundConfiguration) {
        RcvIVbgController.getInstance().setVbConfig(virtualBackgroundConfiguration);
    }

    @Override
    public boolean isVirtualBackgroundOn() {
        // The cast assumes the PAL bundle is an RcvPalBundleImpl, and a rooms bundle ends the
        // check before any device probing.
        if (((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).isRooms()) {
            return false;
        }

        // A provider with a new delegate is built on every call and queried for whether this is
        // the RC app and whether its feature flags are ready.
        IVbgGetVideoProvider provider = IVbgGetVideoProvider.createWithDelegate(new VbgGetVideoProvideDelegate());
        boolean isDeviceSupported = isVbgSupportedOnThisDevice();
        boolean isLogin = CommonProfileInformation.isLoggedIn();
        boolean isRcApp = provider.isRcApp();
        boolean isAllowVbgCloud = getVideoProcessConfig().getVbgEnabled();
        // Spawns a getprop process, as isVbgSupportedOnThisDevice() did above, so each call runs
        // the command twice.
        boolean isX86 = isX86();
        RcvPalLog.d(TAG, "isVirtualBackgroundOn isLogin:" + isLogin
                + " isDeviceSupported:" + isDeviceSupported
                + " isRcApp:" + isRcApp
                + " isAllowVbgCloud:" + isAllowVbgCloud
                + " isX86: " + isX86);
        // Logged-out path: the profile switch and feature flag are skipped; isDeviceSupported
        // already includes the non-x86 check.
        if (!isLogin) {
            return isDeviceSupported && isAllowVbgCloud;
        }

        // For the RC app, returns false until its feature-flag instance is initialized, so the
        // result can change later in the session.
        if (isRcApp && !provider.isFeatureFlagInstanceInited()) {
            return false;
        }
        // Only the RC app consults the profile's VBG switch, and other apps treat it as on.
        boolean isRcvideoOn = isRcApp ? CommonProfileInformation.isRcvVirtualBackgroundOn() : true;
        RcvPalLog.d(TAG, "isVirtualBackgroundOn isLdOn:" + isRcvideoOn
                + " isDeviceSupported:" + isDeviceSupported
                + " isRcApp:" + isRcApp);

        // Example: logged in, RC app with flags ready and the profile switch on, 8 cores, 4096 MB,
        // VBG enabled and an arm ABI gives true, and any single false makes it false.
        return isRcvideoOn && isDeviceSupported && isAllowVbgCloud && !isX86;
    }

    @Override
    public boolean isVbgSupportedOnThisDevice() {
        // Requires API 26 (Android O) or later, at least 8 cpuN entries, more than 3000 MB total
        // memory and a non-x86 ABI, and every part must hold.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isCoreNumberSupportVbg()
                && isMemorySupportVbg() && !isX86();
    }

    private boolean isCoreNumberSupportVbg() {
        try {
            // Counts per-core entries in sysfs, where each core appears as a cpuN entry.
            File cpuInfo = new File(PATH_CPU_INFO);
            if (cpuInfo.exists()) {
                // Matches names made of "cpu" and exactly one digit, so entries such as cpufreq or
                // cpuidle are not counted.
                File[] files = cpuInfo.listFiles(file -> Pattern.matches("cpu[0-9]", file.getName()));
                // Example: cpu0 through cpu7 give 8 entries, which meets the limit, while a
                // missing directory or a null listing gives false.
                return files != null && files.length >= MAX_VBG_CORE_NUMBER;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get the core number.", e);
            return false;
        }
        return false;
    }

    private boolean isMemorySupportVbg() {
        // totalMem is in bytes, so dividing by 1024 twice gives megabytes: a 4 GiB device has 4096
        // MB and passes, while a 2 GiB device has 2048 MB and fails.
        return (memoryInfo != null && memoryInfo.totalMem / 1024.0f / 1024.0f > MIN_VBG_MEMORY_MB);
    }

    /**
     * Returns true only when the first line printed by getprop for the ABI contains "x86", which
     * covers x86_64 too.
     */
    public boolean isX86() {
        try {
            Process process = Runtime.getRuntime().exec(CPU_ABI_COMMAND);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // readLine() returns null if the command prints nothing, and the resulting exception
            // is caught below as false.
            String cpuAbi = reader.readLine();

            if (cpuAbi.contains(CPU_ABI_X86)) {
                RcvPalLog.d(TAG, "is x86 architecture");
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get the cpu abi", e);
            // Any failure to run or read the command is treated as not x86.
            return false;
        }
        return false;
    }

    @Override
    public boolean getIcmpPingEnabled() {
        // Defaults to false when nothing has been stored.
        return mRcvSettingsPref.getBoolean(PREF_RCV_ENABLE_ICMP_PING, false);
    }

    @Override
    public void setIcmpPingEnabled(boolean enabled) {
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_ENABLE_ICMP_PING, enabled).apply();
    }

    @Override
    public boolean getPairCodeSetting() {
        return mRcvSettingsPref.getBoolean(PREF_RCV_PAIR_CODE_SETTING, false);
    }

    @Override
    public void setPairCodeSetting(boolean enabled) {
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_PAIR_CODE_SETTING, enabled).apply();
    }

    @Override
    public boolean getVoiceCommandSetting() {
        return mRcvSettingsPref.getBoolean(PREF_RCV_VOICE_COMMAND, false);
    }

    @Override
    public void setVoiceCommandSetting(boolean enabled) {
        mRcvSettingsPref.edit().putBoolean(PREF_RCV_VOICE_COMMAND, enabled).apply();
    }

    @Override
    public void setIsInMeeting(boolean isInMeeting) {
        Log.e(TAG, "setIsInMeeting " + isInMeeting);
        mIsInMeeting = isInMeeting;
    }

    @Override
    public boolean isInMeeting() {
        // Returns the static flag last set by any instance, false until setIsInMeeting() is
        // called.
        Log.e(TAG, "isInMeeting " + mIsInMeeting);
        return mIsInMeeting;
    }

    @Override
    public void setIsVirtualBackgroundOnInMeeting(boolean isVbgOnInMeeting) {
        Log.e(TAG, "setIsVirtualBackgroundOnInMeeting " + isVbgOnInMeeting);
        mIsVirtualBackgroundOnInMeeting = isVbgOnInMeeting;
    }


    @Override
    public boolean isVirtualBackgroundOnInMeeting() {
        Log.e(TAG, "isVirtualBackgroundOnInMeeting " + mIsVirtualBackgroundOnInMeeting);
        return mIsVirtualBackgroundOnInMeeting;
    }

    @Override
    public void setString(String key, String value) {
        // Writes any key into the same preferences file as the named settings, so a key equal to
        // one of the constants above overwrites that setting.
        mRcvSettingsPref.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key) {
        // Returns an empty string when the key is absent.
        return mRcvSettingsPref.getString(key, "");
    }
}
