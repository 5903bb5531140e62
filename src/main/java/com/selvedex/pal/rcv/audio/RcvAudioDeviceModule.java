/*
 * Builds the WebRTC JavaAudioDeviceModule from the audio-process settings of the current PAL
 * bundle's settings provider. Hardware echo cancellation and noise suppression are chosen when the
 * software versions are disabled, unless a mobile provider's override flags decide instead. Record
 * and track errors are logged and passed to reportError, which only logs them. isUseBuildInProcess
 * answers the echo-cancellation question without building a module.
 */
package com.selvedex.pal.rcv.audio;

import android.content.Context;

import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;
import com.selvedex.core.rcv.ISettingsProvider;
import com.selvedex.core.rcv.RcvPalInternal;
import com.selvedex.pal.rcv.RcvMobileSettingProvider;
import com.selvedex.pal.rcv.RcvPalBundleImpl;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class RcvAudioDeviceModule {
    public static final String TAG = "RcvAudioDeviceModule";

    public static AudioDeviceModule createRcvAudioDevice(Context context, JavaAudioDeviceModule.SamplesReadyCallback samplesReadyCallback) {
        // Each of the six error callbacks logs with its own label and then calls reportError; none
        // of them stops or rebuilds the module.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
                reportError(errorMessage);
            }
        };

        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                reportError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                RcvPalLog.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
                reportError(errorMessage);
            }
        };

        // A new settings provider is created on each call, and the settings are read only at build
        // time, so later setting changes need a new module.
        ISettingsProvider settingsProvider = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider();

        // By default hardware processing is used exactly when the software one is off; for
        // example, getAecEnabled false gives useHardwareAEC true.
        boolean useHardwareAEC = !settingsProvider.getAudioProcessConfig().getAecEnabled();
        boolean useHardwareANS = !settingsProvider.getAudioProcessConfig().getNsEnabled();

        // Only RcvMobileSettingProvider honours the override flags. With an override set, hardware
        // needs both flags: aecEnabled true and aecBuiltin true give true, while aecEnabled false
        // gives false whatever aecBuiltin says.
        if (settingsProvider instanceof RcvMobileSettingProvider) {
            IAudioProcessConfiguration config = settingsProvider.getAudioProcessConfig();
            if (config.getAecOverride()) {
                useHardwareAEC = config.getAecEnabled() && config.getAecBuiltin();
            }
            if (config.getNsOverride()) {
                useHardwareANS = config.getNsEnabled() && config.getBuiltinNsEnabled();
            }
        }

        // Check the config change for the audio process.
        int sampleRate = settingsProvider.getAudioProcessConfig().getSampleRate();
        // nsLevel and highPassFilter are only logged here and are never passed to the builder.
        EAudioNsLevel nsLevel = settingsProvider.getAudioProcessConfig().getNsLevel();
        boolean highPassFilter = settingsProvider.getAudioProcessConfig().getHighPassFilter();

        boolean useStereoInput = settingsProvider.getAudioProcessConfig().getStereoInput();
        boolean useStereoOutput = settingsProvider.getAudioProcessConfig().getStereoOutput();

        final boolean krispNsEnable = settingsProvider.getAudioProcessConfig().getKrispNsEnabled();

        RcvPalLog.e(TAG, "useHardwareAEC: " + useHardwareAEC + ", useHardwareANS " + useHardwareANS + ", getSampleRate" + sampleRate + ", highPassFilter" + highPassFilter + ", NsLevel" + nsLevel + " useStereoInput: " + useStereoInput + " useStereoOutput: " + useStereoOutput + " krispNsEnable: " + krispNsEnable);

        if (krispNsEnable) {
            // With krisp enabled the configured sample rate is overridden with 48000.
            return JavaAudioDeviceModule.builder(context)
                    .setSamplesReadyCallback(samplesReadyCallback)
                    .setUseHardwareAcousticEchoCanceler(useHardwareAEC)
                    .setUseHardwareNoiseSuppressor(useHardwareANS)
                    .setAudioRecordErrorCallback(audioRecordErrorCallback)
                    .setAudioTrackErrorCallback(audioTrackErrorCallback)
                    .setSampleRate(settingsProvider.getAudioProcessConfig().getSampleRate())
                    .setUseStereoInput(useStereoInput)
                    .setUseStereoOutput(useStereoOutput)
                    .setSampleRate(48000)
                    .createAudioDeviceModule();
        } else {
            // Without krisp, the sample rate from the settings is the one the module uses.
            return JavaAudioDeviceModule.builder(context)
                    .setSamplesReadyCallback(samplesReadyCallback)
                    .setUseHardwareAcousticEchoCanceler(useHardwareAEC)
                    .setUseHardwareNoiseSuppressor(useHardwareANS)
                    .setAudioRecordErrorCallback(audioRecordErrorCallback)
                    .setAudioTrackErrorCallback(audioTrackErrorCallback)
                    .setSampleRate(settingsProvider.getAudioProcessConfig().getSampleRate())
                    .setUseStereoInput(useStereoInput)
                    .setUseStereoOutput(useStereoOutput)
                    .createAudioDeviceModule();
        }
    }

    private static void reportError(String format) {
        RcvPalLog.e(TAG, "Peerconnection error: " + format);
    }

    /**
     * The context argument is not read. The result is true when software AEC is disabled, and the
     * mobile override flags and noise suppression are not consulted, so it can differ from
     * useHardwareAEC.
     */
    public static boolean isUseBuildInProcess(Context context) {
        ISettingsProvider settingsProvider = ((RcvPalBundleImpl) RcvPalInternal.getPalBundle()).createSettingsProvider();

        boolean isUseBuildInProcess = !settingsProvider.getAudioProcessConfig().getAecEnabled();

        RcvPalLog.e(TAG, "isUseBuildInProcess: " + isUseBuildInProcess);

        return isUseBuildInProcess;
    }
}
