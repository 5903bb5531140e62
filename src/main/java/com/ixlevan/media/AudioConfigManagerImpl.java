/*
 * Chooses WebRTC audio settings for the device and applies them. initializeAudioConfig takes a
 * settings string. When that string is empty it falls back to a JSON config built into this class,
 * picked by manufacturer. The string then goes to the shared media setting provider along with the
 * device model and API level. Whether or not the provider accepts it, the built-in receiver
 * route's config is then written into the static switches of WebRtcAudioUtils and
 * WebRtcAudioManager. setAudioRoute writes those switches again for another route. The settings
 * live in the provider and in those static WebRTC classes; this class only holds its own lazily
 * made instance.
 */
package com.ixlevan.media;

import android.os.Build;
import android.util.Log;

import com.ixlevan.rtc.AudioConfig;
import com.ixlevan.rtc.IMediaSettingProvider;
import com.ixlevan.rtc.IPalAudioConfigManager;
import com.ixlevan.rtc.XAudioRoute;

import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class AudioConfigManagerImpl extends IPalAudioConfigManager {
    /**
     * The single shared instance. It is created on the first getInstance call and is never reset
     * in this class.
     */
    private static AudioConfigManagerImpl palAudioConfigManagerImpl;

    protected AudioConfigManagerImpl() {
        Log.d("AudioConfigManagerImpl", "new PalAudioConfigManagerImpl");
    }

    /**
     * Synchronized on the class, so two threads calling at the same moment cannot each build an
     * instance. Every later call returns the stored one.
     */
    public static synchronized AudioConfigManagerImpl getInstance() {
        if (palAudioConfigManagerImpl == null) {
            palAudioConfigManagerImpl = new AudioConfigManagerImpl();
        }
        return palAudioConfigManagerImpl;
    }

    @Override
    public String initializeAudioConfig(String downloadedMediaSettings) {
        // Empty means nothing was downloaded. The argument must not be null, because isEmpty is
        // called on it directly.
        if (downloadedMediaSettings.isEmpty()) {
            // The local fallback is itself empty for any manufacturer outside the built-in set.
            // Even then it is still handed to parsing below.
            downloadedMediaSettings = getLocalAudioConfig();
            if (!downloadedMediaSettings.isEmpty()) {
                Log.d("AudioConfigManagerImpl", "AudioConfig Use local audio config to init");
            } else {
                Log.d("AudioConfigManagerImpl", "AudioConfig Local audio config is empty");
            }
        } else {
            Log.d("AudioConfigManagerImpl", String.format("AudioConfig Use downloaded audio config to init"));
        }

        // parseAudioConfig applies the receiver config itself when it succeeds, and this branch
        // applies it when it fails. So each run through this method applies it exactly once.
        if (!parseAudioConfig(downloadedMediaSettings)) {
            // no matching setting: apply the built-in receiver config and report an empty config
            applyAudioConfig(XAudioRoute.BUILT_IN_RECEIVER);
            // An empty result lets callers tell a failed match from a matched one, even when a
            // non-empty local or downloaded string was tried.
            downloadedMediaSettings = "";
        }
        // On success this is the string that matched. If the argument was empty, that is the local
        // fallback rather than the argument itself.
        return downloadedMediaSettings;
    }

    @Override
    public boolean parseAudioConfig(String downloadedMediaSettings) {
        // The provider gets the raw settings, the model string and the API level written as
        // decimal text. Its boolean result is the value this method returns.
        if (IMediaSettingProvider.shareInstance().setMediaSetting(downloadedMediaSettings, getDeviceModel(),
                Integer.toString(getApiLevel()))) {
            Log.d("AudioConfigManagerImpl",
                    "AudioConfig Find the matched setting when parse audio config, set setting");
            // The route lookup in applyAudioConfig reads from the provider, so this runs only
            // after the provider has accepted the new settings.
            applyAudioConfig(XAudioRoute.BUILT_IN_RECEIVER);
            return true;
        } else {
            Log.d("AudioConfigManagerImpl",
                    "AudioConfig Not find the matched setting when parse audio config, use default setting");
            return false;
        }
    }

    @Override
    public void setAudioRoute(XAudioRoute audioRouteType) {
        // Route changes use the same apply path, reading whatever config the provider returns for
        // the new route.
        applyAudioConfig(audioRouteType);
    }

    public void applyAudioConfig(XAudioRoute audioRouteType) {
        // Every WebRTC switch below is set on each call, in every branch. A later route therefore
        // replaces all values an earlier route wrote. Matching ignores case, so an ecMode of
        // "OSEc" selects the platform echo canceller. Any other mode, or a null one, keeps
        // WebRTC's own canceller.
        AudioConfig audioConfigInfo = IMediaSettingProvider.shareInstance().getAudioConfigByRoute(audioRouteType);
        Log.d("AudioConfigManagerImpl", "AudioConfig applying audio config to Java. audio route: " + audioRouteType.toString());
        // WebRtcAudioUtils
        // 1. echo cancellation and noise suppression
        if (matchesIgnoreCase("OSEC", audioConfigInfo.getEcMode())) {
            // EC use os based aec
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
        } else {
            // other cases use webrtc aec
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        }
        // Noise suppression follows the same rule: "OSNs" matches "OSNS" whatever the case.
        // "WebRTCNs", "NsOff" or a null mode all leave the WebRTC suppressor on.
        if (matchesIgnoreCase("OSNS", audioConfigInfo.getTxNsMode())) {
            // use os based ns
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
        } else {
            // other cases use webrtc ns
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
        }
        // 2. Sample Rate
        WebRtcAudioUtils.setDefaultSampleRateHz(audioConfigInfo.getSampleRate());
        // WebRtcAudioManager
        // 1.audio device, low latency output/input support, black list
        if (matchesIgnoreCase("os", audioConfigInfo.getAudioDevice())) {
            // For the "os" device, OpenSL ES is blacklisted and low latency is off in both
            // directions.
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
            WebRtcAudioManager.setLowLatencyOutputSupport(false);
            WebRtcAudioManager.setLowLatencyInputSupport(false);
        } else if (matchesIgnoreCase("hybrid", audioConfigInfo.getAudioDevice())) {
            // The hybrid value keeps low-latency output but drops it for input. None of the
            // built-in configs in this class use it.
            WebRtcAudioManager.setLowLatencyOutputSupport(true);
            WebRtcAudioManager.setLowLatencyInputSupport(false);
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
        } else {
            // Any other value, such as "opensles" in the built-in configs or a missing device,
            // leaves OpenSL ES allowed with low latency both ways.
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
            WebRtcAudioManager.setLowLatencyOutputSupport(true);
            WebRtcAudioManager.setLowLatencyInputSupport(true);
        }
        // 2. Stereo input/output
        WebRtcAudioManager.setStereoOutput(audioConfigInfo.getStereoOutput());
        // Among the built-in configs, only one entry sets stereoInput, to "true".
        WebRtcAudioManager.setStereoInput(audioConfigInfo.getStereoInput());
    }

    /**
     * The literal comes first, so a null input returns false instead of throwing. That sends
     * missing fields to the fallback branches above.
     */
    private boolean matchesIgnoreCase(String expected, String input) {
        return expected.equalsIgnoreCase(input);
    }

    /**
     * Picks a built-in settings string by a case-insensitive substring test on the manufacturer
     * name. The tests run in a fixed order and the first hit wins; no hit gives an empty string.
     */
    private String getLocalAudioConfig() {
        // A null manufacturer returns early, before toLowerCase would be called on it.
        if (Build.MANUFACTURER == null) {
            return "";
        }
        if (Build.MANUFACTURER.toLowerCase().contains("motorola")) {
            // Each string holds a deviceList, with entries that carry a name, a skuList and an
            // osList of settings. This entry also has a versionFrom of 0 and per-route aecmMode
            // overrides next to its defaultSetting.
            return "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"Motorola\",\n" +
                    "    \"skuList\": [\"XT1058\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"versionFrom\" : 0,\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"AEC\",\n" +
                    "        \"ecLevel\": \"Moderate\",\n" +
                    "        \"aecmMode\": \"Earpiece\",\n" +
                    "        \"osDelayOffset\": \"0\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Moderate\",\n" +
                    "        \"rxAgc\": \"WebRTCAgc\",\n" +
                    "        \"rxNsMode\": \"WebRTCNs\",\n" +
                    "        \"rxNsLevel\": \"Moderate\"\n" +
                    "      },\n" +
                    "      \"speakerSetting\": {\n" +
                    "        \"aecmMode\": \"LoudSpeakerphone\"\n" +
                    "      },\n" +
                    "      \"builtInSetting\": {\n" +
                    "        \"aecmMode\": \"LoudEarpiece\"\n" +
                    "      },\n" +
                    "      \"headsetSetting\": {\n" +
                    "        \"aecmMode\": \"LoudEarpiece\"\n" +
                    "      },\n" +
                    "      \"bluetoothSetting\": {\n" +
                    "        \"aecmMode\": \"LoudEarpiece\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            // Several entries, one per device family. They differ in ecMode, audioDevice,
            // sampleRate, gain and noise options, and a few add a serviceType of "all".
            return "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"Note5\",\n" +
                    "    \"skuList\": [\"SM-N920\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"AEC\",\n" +
                    "        \"ecLevel\": \"Moderate\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"16000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Moderate\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Note10+\",\n" +
                    "    \"skuList\": [\"SM-N975\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"opensles\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S6\",\n" +
                    "    \"skuList\": [\"SM-G920A\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"audioDevice\": \"opensles\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S8\",\n" +
                    "    \"skuList\": [\"SM-G950\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"audioDevice\": \"opensles\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Low\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S9\",\n" +
                    "    \"skuList\": [\"SM-G960\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"EcOff\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"opensles\",\n" +
                    "        \"txAgc\": \"AgcOff\",\n" +
                    "        \"txNsMode\": \"NsOff\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S20+\",\n" +
                    "    \"skuList\": [\"SM-G986\"],\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"sampleRate\": \"48000\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"S20 Ultra 5G\",\n" +
                    "    \"skuList\": [\"SM-G988\"],\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"txAgc\": \"AgcOff\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"sampleRate\": \"48000\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Samsung A11\",\n" +
                    "    \"skuList\": [\"SM-A115AP\"],\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"stereoInput\": \"true\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (Build.MANUFACTURER.toLowerCase().contains("google")) {
            // Entries here list several sku strings each. Two of them share the same skuList and
            // differ only in serviceType, voip against rcv; choosing between them is left to the
            // provider.
            return "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"Pixel\",\n" +
                    "    \"serviceType\": \"all\",\n" +
                    "    \"skuList\": [\"Pixel 2\", \"Pixel 2 XL\", \"Pixel 3\", \"Pixel 3 XL\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"48000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"OSNs\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Pixel XL/4/4XL-VoIP\",\n" +
                    "    \"serviceType\": \"voip\",\n" +
                    "    \"skuList\": [\"Pixel XL\", \"Pixel 4\", \"Pixel 4 XL\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"AEC\",\n" +
                    "        \"ecLevel\": \"Moderate\",\n" +
                    "        \"highPassFilter\": \"false\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"48000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"WebRTCNs\",\n" +
                    "        \"txNsLevel\": \"Moderate\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  },{\n" +
                    "    \"name\": \"Pixel XL/4/4XL-RCV\",\n" +
                    "    \"serviceType\": \"rcv\",\n" +
                    "    \"skuList\": [\"Pixel XL\", \"Pixel 4\", \"Pixel 4 XL\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"ecMode\": \"OSEc\",\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"48000\",\n" +
                    "        \"txAgc\": \"WebRTCAgc\",\n" +
                    "        \"txAgcMode\": \"FixedDigital\",\n" +
                    "        \"txNsMode\": \"OSNs\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (Build.MANUFACTURER.toLowerCase().contains("oneplus")) {
            // A single entry that sets only the audio device and a sampleRate of 16000.
            return "{\n" +
                    "  \"deviceList\": [{\n" +
                    "    \"name\": \"OnePlus 3\",\n" +
                    "    \"skuList\": [\"ONEPLUS A3\"],\n" +
                    "    \"osList\": [{\n" +
                    "      \"defaultSetting\": {\n" +
                    "        \"audioDevice\": \"os\",\n" +
                    "        \"sampleRate\": \"16000\"\n" +
                    "      }\n" +
                    "    }]\n" +
                    "  }]\n" +
                    "}";
        } else if (Build.MANUFACTURER.toLowerCase().contains("zebra technologies")) {
            // Same layout as the other strings, just indented differently and ending in a newline,
            // which JSON parsing ignores as whitespace.
            return "{\n" +
                    "  \"deviceList\": [\n" +
                    "    {\n" +
                    "      \"name\": \"Zebra\",\n" +
                    "      \"skuList\": [\"TC51\"],\n" +
                    "      \"osList\": [\n" +
                    "        {\n" +
                    "          \"defaultSetting\": {\n" +
                    "            \"ecMode\": \"AEC\",\n" +
                    "            \"audioDevice\": \"os\",\n" +
                    "            \"sampleRate\": \"16000\"\n" +
                    "          }\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}\n";
        } else {
            // Unknown manufacturers get no local config. If the download was empty as well,
            // initializeAudioConfig passes an empty string to the provider.
            return "";
        }
    }

    /**
     * Logs both manufacturer and model but returns only the model. parseAudioConfig passes that
     * model to the provider as its second argument.
     */
    private String getDeviceModel() {
        Log.d("AudioConfigManagerImpl", "Current Device vendor: " + Build.MANUFACTURER);
        Log.d("AudioConfigManagerImpl", "Current Device sku: " + Build.MODEL);
        return Build.MODEL;
    }

    /**
     * SDK_INT is the API level of the running platform. parseAudioConfig converts it to a string
     * before handing it on.
     */
    private int getApiLevel() {
        Log.d("AudioConfigManagerImpl", "Current Device API version: " + Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT;
    }
}
