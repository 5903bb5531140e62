// Stand-in for org.webrtc.voiceengine.WebRtcAudioUtils of the legacy WebRTC audio stack, which the
// served WebRTC AAR lacks: the audio effect and sample-rate choices, kept for the audio stack.
package org.webrtc.voiceengine;

/**
 * Holds only the effect switches and the default sample rate; the library class also has helpers
 * that ask the device which audio effects it supports.
 */
public final class WebRtcAudioUtils {
    private static volatile boolean webRtcBasedAec;
    private static volatile boolean webRtcBasedAgc;
    private static volatile boolean webRtcBasedNs;
    private static volatile int defaultSampleRateHz = 16000;
    private static volatile boolean defaultSampleRateOverridden;

    private WebRtcAudioUtils() {
    }

    public static synchronized void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        webRtcBasedAec = enable;
    }

    public static synchronized void setWebRtcBasedAutomaticGainControl(boolean enable) {
        webRtcBasedAgc = enable;
    }

    public static synchronized void setWebRtcBasedNoiseSuppressor(boolean enable) {
        webRtcBasedNs = enable;
    }

    public static boolean useWebRtcBasedAcousticEchoCanceler() {
        return webRtcBasedAec;
    }

    public static boolean useWebRtcBasedAutomaticGainControl() {
        return webRtcBasedAgc;
    }

    public static boolean useWebRtcBasedNoiseSuppressor() {
        return webRtcBasedNs;
    }

    public static synchronized void setDefaultSampleRateHz(int sampleRateHz) {
        defaultSampleRateOverridden = true;
        defaultSampleRateHz = sampleRateHz;
    }

    public static boolean isDefaultSampleRateOverridden() {
        return defaultSampleRateOverridden;
    }

    public static int getDefaultSampleRateHz() {
        return defaultSampleRateHz;
    }
}
