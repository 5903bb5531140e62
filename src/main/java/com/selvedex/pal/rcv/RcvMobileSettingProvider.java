/*
 * Persists audio-processing settings to shared preferences and rebuilds a configuration object
 * from them, adding mobile-specific handling on top of RcvSettingsProvider. setAudioProcessConfig
 * lets the superclass handle the incoming configuration first, then copies each non-null field of
 * it into mRcvSettingsPref. getAudioProcessConfig reads the stored keys back and fills gaps with
 * defaults. A stored echo-cancellation, gain-control or noise-suppression key marks that group as
 * overridden, and only groups left un-overridden receive the device-model defaults applied at the
 * end of reading.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.selvedex.core.rcv.EAudioKrispMode;
import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.pal.rcv.utils.RcvPalLog;

public class RcvMobileSettingProvider extends RcvSettingsProvider {
    private static final String TAG = "RcvMobileSetting";

    public RcvMobileSettingProvider(Context context) {
        super(context);
    }

    @Override
    public void setAudioProcessConfig(IAudioProcessConfiguration config) {
        super.setAudioProcessConfig(config);

        RcvPalLog.d(TAG, "setAudioProcessConfig start");
        // All puts share one editor and are written together by apply at the end. A null field is
        // skipped, so any value stored for that key earlier is kept.
        SharedPreferences.Editor editor = mRcvSettingsPref.edit();

        if(config.getAecBuiltin() != null) {
            RcvPalLog.d(TAG, "setAecBuiltin " + config.getAecBuiltin());
            // Written under the same key that getAudioProcessConfig reads for the built-in AEC
            // flag, so the two methods must keep these key strings identical.
            editor.putBoolean("rcv_audio_aec_use_builtin_aec", config.getAecBuiltin());
        }

        if (config.getBuiltinNsEnabled() != null) {
            RcvPalLog.d(TAG, "setBuiltinNsEnabled " + config.getBuiltinNsEnabled());
            editor.putBoolean("rcv_audio_use_builtin_ns", config.getBuiltinNsEnabled());
        }

        if (config.getLowLatencyDevice() != null) {
            RcvPalLog.d(TAG, "setLowLatencyDevice " + config.getLowLatencyDevice());
            editor.putBoolean("rcv_audio_low_latency", config.getLowLatencyDevice());
        }

        if (config.getSampleRate() != null) {
            RcvPalLog.d(TAG, "setSampleRate " + config.getSampleRate());
            // Read back by getAudioProcessConfig, which uses 48000 when this key has never been
            // written.
            editor.putInt("rcv_audio_sample_rate", config.getSampleRate());
        }

        if (config.getHighPassFilter() != null) {
            RcvPalLog.d(TAG, "setHighPassFilter " + config.getHighPassFilter());
            editor.putBoolean("rcv_audio_high_pass_filter", config.getHighPassFilter());
        }

        if (config.getStereoInput() != null) {
            RcvPalLog.d(TAG, "getStereoInput " + config.getStereoInput());
            editor.putBoolean("rcv_audio_stereo_input", config.getStereoInput());
        }

        if (config.getStereoOutput() != null) {
            RcvPalLog.d(TAG, "getStereoOutput " + config.getStereoOutput());
            editor.putBoolean("rcv_audio_stereo_output", config.getStereoOutput());
        }

        if (config.getKrispNsEnabled() != null) {
            RcvPalLog.d(TAG, "getKrispNsEnabled " + config.getKrispNsEnabled());
            editor.putBoolean("rcv_audio_krisp_ns", config.getKrispNsEnabled());
        }

        if (config.getKrispMode() != null) {
            RcvPalLog.d(TAG, "getKrispMode " + config.getKrispMode());
            // The enum is stored by ordinal and rebuilt with EAudioKrispMode.values()[mode] when
            // read, so reordering the enum constants changes what an already stored value means.
            editor.putInt("rcv_audio_krisp_mode", config.getKrispMode().ordinal());
        }

        if (config.getSfuNsEnabled() != null) {
            RcvPalLog.d(TAG, "getSfuNsEnabled " + config.getSfuNsEnabled());
            editor.putBoolean("rcv_audio_sfu_ns", config.getSfuNsEnabled());
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getAudioProcessConfig call made right afterwards already sees the new values.
        editor.apply();
        RcvPalLog.d(TAG, "setAudioProcessConfig end");
    }

    /**
     * Matches Build.MODEL against each listed model either exactly or as a prefix. For a model
     * "SM-N960F", the first 7 characters are "SM-N960", which equals the first entry, so the
     * result is true. A model shorter than an entry, such as "SM-N9", skips that entry because of
     * the length check, which keeps substring from throwing.
     */
    private boolean isDefaultConfigAllowed() {
        String [] models = new String[]{"SM-N960", "SM-N950"};
        String deviceModel = Build.MODEL;
        for (String model : models) {
            if (model.equals(deviceModel)) {
                return true;
            } else if (deviceModel.length() >= model.length()) {
                String truncatedModel = deviceModel.substring(0, model.length());
                if (truncatedModel.startsWith(model))
                    return true;
            }
        }
        return false;
    }

    /**
     * On the listed models, fills in AEC, NS and gain-control defaults only for groups whose
     * override flag is still false, and each branch then sets that flag. The flag is set only by
     * the group's main key, so in an un-overridden AEC group the stored mobile-mode, legacy and
     * built-in values are replaced as well. Likewise, a built-in NS value read from
     * rcv_audio_use_builtin_ns becomes false when no noise-suppression key is stored.
     */
    private void applyDefaultAudioConfigIfNeeded(IAudioProcessConfiguration config) {
        if (isDefaultConfigAllowed()) {
            if(!config.getAecOverride()) {
                RcvPalLog.d(TAG, "Applying default AEC");
                config.setAecOverride(true);
                config.setAecEnabled(true);
                config.setAecUseLegacyAec(true);
                config.setAecMobileMode(false);
                config.setAecBuiltin(false);
            }

            if(!config.getNsOverride()) {
                RcvPalLog.d(TAG, "Applying default NS");
                config.setNsEnabled(true);
                config.setNsOverride(true);
                config.setBuiltinNsEnabled(false);
            }

            if(!config.getGcOverride()) {
                RcvPalLog.d(TAG, "Applying default AGC");
                config.setGcEnabled(true);
                config.setGcOverride(true);
            }
        }
    }

    @Override
    public IAudioProcessConfiguration getAudioProcessConfig() {
        // Each setting is read only if its key exists. For the first six keys (the four AEC keys,
        // gain control and noise suppression), a missing key only logs, and the field keeps
        // whatever RcvAudioProcessingConfiguration starts with.
        IAudioProcessConfiguration config = new RcvAudioProcessingConfiguration();

        // Reading logs under the literal tag RcvMSettingProvider rather than TAG, so filtering
        // logs by TAG shows only the write path.
        RcvPalLog.d("RcvMSettingProvider", "getAudioProcessConfig start");
        if(mRcvSettingsPref.contains("rcv_audio_echo_cancellation")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_ECHO_CANCELLATION");
            boolean aecEnabled = mRcvSettingsPref.getBoolean("rcv_audio_echo_cancellation", true);
            RcvPalLog.d("RcvMSettingProvider", "aecEnabled " + aecEnabled);
            config.setAecEnabled(aecEnabled);
            // Only a stored value sets the AEC override, and applyDefaultAudioConfigIfNeeded uses
            // this flag to decide whether model defaults may replace the AEC fields.
            config.setAecOverride(true);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "aecEnabled true");
        }

        if(mRcvSettingsPref.contains("rcv_audio_aec_mobile_mode")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AEC_MOBILE_MODE");
            boolean aecmEnabled = mRcvSettingsPref.getBoolean("rcv_audio_aec_mobile_mode", false);
            RcvPalLog.d("RcvMSettingProvider", "aecmEnabled " + aecmEnabled);
            config.setAecMobileMode(aecmEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "aecmEnabled false");
        }

        if(mRcvSettingsPref.contains("rcv_audio_aec_use_lagency_aec")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AEC_USE_LAGANCY_AEC");
            boolean legancyAecEnabled = mRcvSettingsPref.getBoolean("rcv_audio_aec_use_lagency_aec", true);
            RcvPalLog.d("RcvMSettingProvider", "legancyAecEnabled " + legancyAecEnabled);
            config.setAecUseLegacyAec(legancyAecEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "legancyAecEnabled true");
        }

        if(mRcvSettingsPref.contains("rcv_audio_aec_use_builtin_aec")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AEC_USE_BUILTIN_AEC");
            boolean builtinEnabled = mRcvSettingsPref.getBoolean("rcv_audio_aec_use_builtin_aec", false);
            RcvPalLog.d("RcvMSettingProvider", "builtinEnabled " + builtinEnabled);
            config.setAecBuiltin(builtinEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "builtinEnabled false");
        }

        if(mRcvSettingsPref.contains("rcv_audio_auto_gain_control")) {
            RcvPalLog.d("RcvMSettingProvider", "contains PREF_RCV_AUDIO_AUTO_GAIN_CONTROL");
            boolean gcEnabled = mRcvSettingsPref.getBoolean("rcv_audio_auto_gain_control", true);
            RcvPalLog.d("RcvMSettingProvider", "gcEnabled " + gcEnabled);
            config.setGcEnabled(gcEnabled);
            // Same rule as AEC: only a stored value marks gain control as overridden.
            config.setGcOverride(true);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "gcEnabled true");
        }

        if(mRcvSettingsPref.contains("rcv_audio_noise_suppression")) {
            boolean isEnabled = mRcvSettingsPref.getBoolean("rcv_audio_noise_suppression", true);
            RcvPalLog.d("RcvMSettingProvider", "enable noise suppression " + isEnabled);
            config.setNsEnabled(isEnabled);
            // Only a stored value marks noise suppression as overridden.
            config.setNsOverride(true);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "enable noise suppression true");
        }

        if(mRcvSettingsPref.contains("rcv_audio_use_builtin_ns")) {
            boolean isEnabled = mRcvSettingsPref.getBoolean("rcv_audio_use_builtin_ns", false);
            RcvPalLog.d("RcvMSettingProvider", "use builtin ns " + isEnabled);
            config.setBuiltinNsEnabled(isEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "use builtin ns false");
            // From here on, every missing key writes an explicit default, so these fields are
            // always set on the returned configuration.
            config.setBuiltinNsEnabled(false);
        }

        if(mRcvSettingsPref.contains("rcv_audio_low_latency")) {
            boolean isEnabled = mRcvSettingsPref.getBoolean("rcv_audio_low_latency", false);
            RcvPalLog.d("RcvMSettingProvider", "is low latency device " + isEnabled);
            config.setLowLatencyDevice(isEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "is low latency device false");
            config.setLowLatencyDevice(false);
        }

        if(mRcvSettingsPref.contains("rcv_audio_sample_rate")) {
            int sampleRate = mRcvSettingsPref.getInt("rcv_audio_sample_rate", 48000);
            RcvPalLog.d("RcvMSettingProvider", "sample rate " + sampleRate);
            config.setSampleRate(sampleRate);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "sample rate 48000");
            config.setSampleRate(48000);
        }

        if(mRcvSettingsPref.contains("rcv_audio_high_pass_filter")) {
            boolean highPassEnabled = mRcvSettingsPref.getBoolean("rcv_audio_high_pass_filter", false);
            RcvPalLog.d("RcvMSettingProvider", "use highPassEnabled " + highPassEnabled);
            config.setHighPassFilter(highPassEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default HighPassFilter false");
            config.setHighPassFilter(false);
        }

        if(mRcvSettingsPref.contains("rcv_audio_stereo_output")) {
            boolean stereoOutput = mRcvSettingsPref.getBoolean("rcv_audio_stereo_output", false);
            RcvPalLog.d("RcvMSettingProvider", "use stereoOutput " + stereoOutput);
            config.setStereoOutput(stereoOutput);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default stereo output false");
            config.setStereoOutput(false);
        }

        if(mRcvSettingsPref.contains("rcv_audio_stereo_input")) {
            boolean stereoInput = mRcvSettingsPref.getBoolean("rcv_audio_stereo_input", false);
            RcvPalLog.d("RcvMSettingProvider", "use stereo input " + stereoInput);
            config.setStereoInput(stereoInput);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default stereo input false");
            config.setStereoInput(false);
        }

        if(mRcvSettingsPref.contains("rcv_audio_ns_level")) {
            int level = mRcvSettingsPref.getInt("rcv_audio_ns_level", 1);
            RcvPalLog.d("RcvMSettingProvider", "ns Level " + level);
            // The stored int is used as an index into EAudioNsLevel.values(), and an index outside
            // the enum's range throws ArrayIndexOutOfBoundsException. With no stored key, index 1,
            // the second constant, is used.
            config.setNsLevel(EAudioNsLevel.values()[level]);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default ns Level 1");
            config.setNsLevel(EAudioNsLevel.values()[1]);
        }

        if(mRcvSettingsPref.contains("rcv_audio_krisp_ns")) {
            boolean isEnabled = mRcvSettingsPref.getBoolean("rcv_audio_krisp_ns", false);
            RcvPalLog.d("RcvMSettingProvider", "use krisp status " + isEnabled);
            config.setKrispNsEnabled(isEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "use krisp status false");
            config.setKrispNsEnabled(false);
        }

        if(mRcvSettingsPref.contains("rcv_audio_krisp_mode")) {
            int mode = mRcvSettingsPref.getInt("rcv_audio_krisp_mode", 0);
            RcvPalLog.d("RcvMSettingProvider", "krisp mode " + mode);
            // Mirrors the ordinal written by setAudioProcessConfig. With no stored key, the first
            // constant, index 0, is used.
            config.setKrispMode(EAudioKrispMode.values()[mode]);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "set default krisp mode 0");
            config.setKrispMode(EAudioKrispMode.values()[0]);
        }

        if(mRcvSettingsPref.contains("rcv_audio_sfu_ns")) {
            boolean isEnabled = mRcvSettingsPref.getBoolean("rcv_audio_sfu_ns", true);
            RcvPalLog.d("RcvMSettingProvider", "use sfu ns status " + isEnabled);
            config.setSfuNsEnabled(isEnabled);
        } else {
            RcvPalLog.d("RcvMSettingProvider", "use sfu ns status true");
            config.setSfuNsEnabled(true);
        }

        // Voice detection is switched on every time, and no preference key controls it here.
        config.setVoiceDetection(true);

        // Defaults run last so they can see which override flags the stored keys set above.
        applyDefaultAudioConfigIfNeeded(config);
        return config;
    }
}
