// Stand-in for org.webrtc.voiceengine.WebRtcAudioManager of the legacy WebRTC audio stack, which the
// served WebRTC AAR lacks: the OpenSL ES / low-latency / stereo choices, and the recording state
// the audio stack reports back (setAudioRecordState).
package org.webrtc.voiceengine;

public final class WebRtcAudioManager {
    private static volatile boolean blacklistDeviceForOpenSLESUsage;
    private static volatile boolean lowLatencyOutput;
    private static volatile boolean lowLatencyInput;
    private static volatile boolean stereoOutput;
    private static volatile boolean stereoInput;
    private static volatile boolean audioRecordActivated;
    private static volatile int audioRecordErrorCode;

    private WebRtcAudioManager() {
    }

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }

    public static synchronized void setLowLatencyOutputSupport(boolean enable) {
        lowLatencyOutput = enable;
    }

    public static synchronized void setLowLatencyInputSupport(boolean enable) {
        lowLatencyInput = enable;
    }

    public static synchronized void setStereoOutput(boolean enable) {
        stereoOutput = enable;
    }

    public static synchronized void setStereoInput(boolean enable) {
        stereoInput = enable;
    }

    /**
     * Gives only the flag set above, false until then, unlike the legacy WebRTC audio stack, which
     * decides from a built-in list of device models when no value was set.
     */
    public static boolean isBlacklistedForOpenSLESUsage() {
        return blacklistDeviceForOpenSLESUsage;
    }

    /**
     * Gives only the flag set above, unlike the legacy manager, which asks Android's package
     * manager whether the device has the low-latency audio feature.
     */
    public static boolean isLowLatencyOutputSupported() {
        return lowLatencyOutput;
    }

    public static boolean isLowLatencyInputSupported() {
        return lowLatencyInput;
    }

    public static boolean getStereoOutput() {
        return stereoOutput;
    }

    public static boolean getStereoInput() {
        return stereoInput;
    }

    /** Called by the audio stack as recording starts, stops or fails (0 = no error). */
    public static void setAudioRecordState(boolean activated, int errorCode) {
        audioRecordActivated = activated;
        audioRecordErrorCode = errorCode;
    }

    public static boolean isAudioRecordActivated() {
        return audioRecordActivated;
    }

    public static int getAudioRecordErrorCode() {
        return audioRecordErrorCode;
    }
}
