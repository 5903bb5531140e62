/* Stand-in for the native core (see StandIn): the settings the app keeps in the core: keyed strings and the named values. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class SettingsProvider extends com.selvedex.core.rcv.ISettingsProvider {
    String partnerAppVerion;
    Long partnerAppVersionCode;
    int maxP2pNumber;
    int extraSimulcastSsrcNumber;
    boolean showDebugInfo;
    boolean testSessionFailure;
    boolean audioDumpEnabled;
    boolean logBattery;
    String audioConfig;
    String videoConfig;
    int negotiateVideo;
    int mixAudio;
    boolean webrtcEncryption;
    float requestRtcStatsInterval;
    boolean printPerformanceDataToLogEnable;
    boolean useCamera;
    IAudioProcessConfiguration audioProcessConfig;
    VideoCodec preferableVideoCodec = VideoCodec.values()[0];
    CaptureFrame captureFrameSize = CaptureFrame.values()[0];
    boolean flexFec;
    boolean flexFecAdvertised;
    boolean pairSignInEnable;
    int galleryMaxSpeakersNum;
    boolean showActiveSpeakerWithScreenSharing;
    boolean useMic;
    OpusConfiguration opusConfig;
    String lastUsedRoom;
    String videoFileToPlay;
    boolean voiceCommandSetting;
    boolean halfFrameQ1Enable;
    boolean icmpPingEnabled;
    IVideoProcessConfiguration videoProcessConfig;
    VirtualBackgroundConfiguration virtualBackgroundConfiguration;
    boolean virtualBackgroundOn;
    boolean virtualBackgroundOnInMeeting;
    boolean usingProximitySensor;
    String videoEffectValue;
    boolean vbgSupportedOnThisDevice;
    private final StandIn core = StandIn.get();
    boolean displayAsPrivateMeeting, hideHostName, pairCodeSetting = true, debugPanel; // kept across a restart (StandIn.keep), with voiceCommandSetting

    @Override public String getString(String key) { return core.settings.get(key); }
    @Override public void setString(String key, String value) { core.settings.put(key, value); }
    @Override public boolean displayAsPrivateMeetingOn() { return displayAsPrivateMeeting; }
    @Override public void setDisplayAsPrivateMeetingOn(boolean displayAsPrivateMeeting) { this.displayAsPrivateMeeting = displayAsPrivateMeeting; }
    @Override public boolean hideHostNameForPrivateMeetingsOn() { return hideHostName; }
    @Override public void setHideHostNameForPrivateMeetingsOn(boolean isHide) { hideHostName = isHide; }
    @Override public String getPartnerAppVerion() { return partnerAppVerion; }
    @Override public Long getPartnerAppVersionCode() { return partnerAppVersionCode; }
    @Override public int getMaxP2pNumber() { return maxP2pNumber; }
    @Override public int getExtraSimulcastSsrcNumber() { return extraSimulcastSsrcNumber; }
    @Override public boolean getShowDebugInfo() { return showDebugInfo; }
    @Override public boolean getTestSessionFailure() { return testSessionFailure; }
    @Override public boolean getAudioDumpEnabled() { return audioDumpEnabled; }
    @Override public void setAudioDumpEnabled(boolean enabled) { this.audioDumpEnabled = enabled; }
    @Override public boolean getLogBattery() { return logBattery; }
    @Override public void setPartnerAppVerion(String appVerion) { this.partnerAppVerion = appVerion; }
    @Override public void setPartnerAppVersionCode(Long versionCode) { this.partnerAppVersionCode = versionCode; }
    @Override public void setMaxP2pNumber(int maxP2pNumber) { this.maxP2pNumber = maxP2pNumber; }
    @Override public void setExtraSimulcastSsrcNumber(int extraSsrcNumber) { this.extraSimulcastSsrcNumber = extraSsrcNumber; }
    @Override public void setShowDebugInfo(boolean showDebugInfo) { this.showDebugInfo = showDebugInfo; }
    @Override public void setTestSessionFailure(boolean testSessionFailure) { this.testSessionFailure = testSessionFailure; }
    @Override public void setAudioConfig(String audioConfig) { this.audioConfig = audioConfig; }
    @Override public String getAudioConfig() { return audioConfig; }
    @Override public void setVideoConfig(String videoConfig) { this.videoConfig = videoConfig; }
    @Override public String getVideoConfig() { return videoConfig; }
    @Override public void setNegotiateVideo(int negotiateVideo) { this.negotiateVideo = negotiateVideo; }
    @Override public int getNegotiateVideo() { return negotiateVideo; }
    @Override public void setMixAudio(int mixAudio) { this.mixAudio = mixAudio; }
    @Override public int getMixAudio() { return mixAudio; }
    @Override public void setWebrtcEncryption(boolean enable) { this.webrtcEncryption = enable; }
    @Override public boolean getWebrtcEncryption() { return webrtcEncryption; }
    @Override public float getRequestRtcStatsInterval() { return requestRtcStatsInterval; }
    @Override public void setRequestRtcStatsInterval(float time) { this.requestRtcStatsInterval = time; }
    @Override public void setLogBattery(boolean log) { this.logBattery = log; }
    @Override public boolean getPrintPerformanceDataToLogEnable() { return printPerformanceDataToLogEnable; }
    @Override public void setPrintPerformanceDataToLogEnable(boolean enable) { this.printPerformanceDataToLogEnable = enable; }
    @Override public boolean getUseCamera() { return useCamera; }
    @Override public void setUseCamera(boolean enable) { this.useCamera = enable; }
    /** The audio processing the room uses: what the app set, else the platform's stored settings (the PAL bundle's), as the core reads them. */
    @Override public void setAudioProcessConfig(IAudioProcessConfiguration config) { this.audioProcessConfig = config; ISettingsProvider pal = palSettings(); if (pal != null) pal.setAudioProcessConfig(config); }
    @Override public IAudioProcessConfiguration getAudioProcessConfig() { ISettingsProvider pal = palSettings(); return audioProcessConfig != null || pal == null ? audioProcessConfig : pal.getAudioProcessConfig(); }
    private static ISettingsProvider palSettings() { IRcvPalBundle b = (IRcvPalBundle) StandIn.get().pal.get("rcv"); return b == null ? null : b.createSettingsProvider(); }
    @Override public void setPreferableVideoCodec(VideoCodec codec) { this.preferableVideoCodec = codec; }
    @Override public VideoCodec getPreferableVideoCodec() { return preferableVideoCodec; }
    @Override public String getMachineCode() { return android.os.Build.SERIAL; }
    @Override public String getUserDisplayName() { return core.displayName; }
    @Override public void setUserDisplayName(String name) { core.displayName = name; }
    @Override public CaptureFrame getCaptureFrameSize() { return captureFrameSize; }
    @Override public void setCaptureFrameSize(CaptureFrame size) { this.captureFrameSize = size; }
    @Override public void setFlexFec(boolean enable) { this.flexFec = enable; }
    @Override public boolean getFlexFec() { return flexFec; }
    @Override public void setFlexFecAdvertised(boolean enable) { this.flexFecAdvertised = enable; }
    @Override public boolean getFlexFecAdvertised() { return flexFecAdvertised; }
    @Override public boolean getPairCodeSetting() { return pairCodeSetting; }
    @Override public void setPairCodeSetting(boolean enable) { pairCodeSetting = enable; }
    @Override public void setPairSignInEnable(boolean enable) { this.pairSignInEnable = enable; }
    @Override public boolean getPairSignInEnable() { return pairSignInEnable; }
    @Override public int getGalleryMaxSpeakersNum() { return galleryMaxSpeakersNum; }
    @Override public void setGalleryMaxSpeakersNum(int maxNum) { this.galleryMaxSpeakersNum = maxNum; }
    @Override public boolean isInMeeting() { return core.activeMeeting != null; }
    @Override public void setIsInMeeting(boolean flag) {  }
    @Override public boolean getShowActiveSpeakerWithScreenSharing() { return showActiveSpeakerWithScreenSharing; }
    @Override public void setShowActiveSpeakerWithScreenSharing(boolean value) { this.showActiveSpeakerWithScreenSharing = value; }
    @Override public boolean isDebugPanelOn() { return debugPanel; }
    @Override public void setDebugPanelStatus(boolean status) { debugPanel = status; }
    @Override public boolean getUseMic() { return useMic; }
    @Override public void setUseMic(boolean useMic) { this.useMic = useMic; }
    @Override public OpusConfiguration getOpusConfig() { return opusConfig; }
    @Override public void setOpusConfig(OpusConfiguration config) { this.opusConfig = config; }
    @Override public void setLastUsedRoom(String room) { this.lastUsedRoom = room; }
    @Override public String getLastUsedRoom() { return lastUsedRoom; }
    @Override public void setVideoFileToPlay(String path) { this.videoFileToPlay = path; }
    @Override public String getVideoFileToPlay() { return videoFileToPlay; }
    @Override public boolean getVoiceCommandSetting() { return voiceCommandSetting; }
    @Override public void setVoiceCommandSetting(boolean value) { this.voiceCommandSetting = value; }
    @Override public boolean isHalfFrameQ1Enable() { return halfFrameQ1Enable; }
    @Override public void setIcmpPingEnabled(boolean isIcmpPingEnabled) { this.icmpPingEnabled = isIcmpPingEnabled; }
    @Override public boolean getIcmpPingEnabled() { return icmpPingEnabled; }
    @Override public IVideoProcessConfiguration getVideoProcessConfig() { return videoProcessConfig; }
    @Override public void setVideoProcessConfig(IVideoProcessConfiguration config) { this.videoProcessConfig = config; }
    @Override public VirtualBackgroundConfiguration getVirtualBackgroundConfiguration() { return virtualBackgroundConfiguration; }
    @Override public void setVirtualBackgroundConfiguration(VirtualBackgroundConfiguration config) { this.virtualBackgroundConfiguration = config; }
    @Override public boolean isVirtualBackgroundOn() { return virtualBackgroundOn; }
    @Override public void setIsVirtualBackgroundOnInMeeting(boolean isOn) {  }
    @Override public boolean isVirtualBackgroundOnInMeeting() { return virtualBackgroundOnInMeeting; }
    @Override public boolean getUsingProximitySensor() { return usingProximitySensor; }
    @Override public void setUsingProximitySensor(boolean value) { this.usingProximitySensor = value; }
    @Override public void setVideoEffectValue(String value) { this.videoEffectValue = value; }
    @Override public String getVideoEffectValue() { return videoEffectValue; }
    @Override public String getDeviceBrand() { return android.os.Build.BRAND; }
    @Override public boolean isVbgSupportedOnThisDevice() { return vbgSupportedOnThisDevice; }
}
