package com.selvedex.core.rcv;

/** This class is used by rcv to ask Application about settings . */
public abstract class ISettingsProvider {
    /**
     * Settings are read and written only through these abstract methods, so where values live is
     * up to the subclass. The default gallery speaker count is 16.
     */
    public final static int DEFAULT_GALLERY_MAX_SPEAKERS_NUM = 16;
    /**
     * Receive-mode values are plain ints, and only 0, 1 and 2 are defined here.
     */
    public final static int RECV_MODE_AUTO = 0;
    public final static int RECV_MODE_ALWAYS = 1;
    public final static int RECV_MODE_NEVER = 2;

    /**
     * To retrieve the settings.
     * @param key Key of settings.
     * @return The value of settings.
     */
    public abstract String getString(String key);

    /**
     * To set the settings.
     * @param key Key of settings.
     * @param value Value of settings.
     */
    public abstract void setString(String key, String value);

    /**
     * To get the flag of displaying as private meeting.
     * @return True means display as private meeting.
     */
    public abstract boolean displayAsPrivateMeetingOn();

    /**
     * To set the flag of displaying as private meeting.
     * @param displayAsPrivateMeeting The new flag value.
     */
    public abstract void setDisplayAsPrivateMeetingOn(boolean displayAsPrivateMeeting);

    /**
     * To get the flag of hiding host name in private meetings.
     * @return True means hiding host name in private meetings.
     */
    public abstract boolean hideHostNameForPrivateMeetingsOn();

    /**
     * To set the flag of hiding host name in private meetings.
     * @param isHide The new flag value.
     */
    public abstract void setHideHostNameForPrivateMeetingsOn(boolean isHide);

    /** To get the partner app version. */
    public abstract String getPartnerAppVerion();

    /** To get the partner app version code. */
    public abstract Long getPartnerAppVersionCode();

    // @return how many GroupUsers consume by one P2P connection
    public abstract int getMaxP2pNumber();

    // @return how many SSRC will assign to send video for one GroupUser
    public abstract int getExtraSimulcastSsrcNumber();

    /**
     * This is read-only debug state. setShowDebugInfo below writes it.
     */
    public abstract boolean getShowDebugInfo();

    public abstract boolean getTestSessionFailure();

    public abstract boolean getAudioDumpEnabled();

    public abstract void setAudioDumpEnabled(boolean enabled);

    public abstract boolean getLogBattery();

    /**
     * This is the setter for getPartnerAppVerion; the two names must stay matched.
     */
    public abstract void setPartnerAppVerion(String appVerion);

    /**
     * It takes a boxed Long, so null can be passed here, unlike with the primitive setters.
     */
    public abstract void setPartnerAppVersionCode(Long versionCode);

    // @param maxP2pNumber set how many GroupUsers will consume by one p2p connection
    public abstract void setMaxP2pNumber(int maxP2pNumber);

    // @param extraSsrcNumber set how many ssrc will assign to send video for group user
    public abstract void setExtraSimulcastSsrcNumber(int extraSsrcNumber);

    public abstract void setShowDebugInfo(boolean showDebugInfo);

    public abstract void setTestSessionFailure(boolean testSessionFailure);

    /**
     * The audio config is carried as a String. The structured form goes through
     * setAudioProcessConfig, which is a separate setting.
     */
    public abstract void setAudioConfig(String audioConfig);

    public abstract String getAudioConfig();

    public abstract void setVideoConfig(String videoConfig);

    public abstract String getVideoConfig();

    /**
     * This is a plain int rather than a boolean or enum; this class defines no valid values for
     * it.
     */
    public abstract void setNegotiateVideo(int negotiateVideo);

    public abstract int getNegotiateVideo();

    public abstract void setMixAudio(int mixAudio);

    public abstract int getMixAudio();

    public abstract void setWebrtcEncryption(boolean enable);

    public abstract boolean getWebrtcEncryption();

    public abstract float getRequestRtcStatsInterval();

    public abstract void setRequestRtcStatsInterval(float time);

    public abstract void setLogBattery(boolean log);

    // to check if print performance data to log enable
    public abstract boolean getPrintPerformanceDataToLogEnable();

    public abstract void setPrintPerformanceDataToLogEnable(boolean enable);

    public abstract boolean getUseCamera();

    public abstract void setUseCamera(boolean enable);

    /**
     * This takes an IAudioProcessConfiguration object, kept apart from the String used by
     * setAudioConfig.
     */
    public abstract void setAudioProcessConfig(IAudioProcessConfiguration config);

    public abstract IAudioProcessConfiguration getAudioProcessConfig();

    public abstract void setPreferableVideoCodec(VideoCodec codec);

    public abstract VideoCodec getPreferableVideoCodec();

    /**
     * This is read-only here: the class has no matching setter.
     */
    public abstract String getMachineCode();

    public abstract String getUserDisplayName();

    public abstract void setUserDisplayName(String name);

    public abstract CaptureFrame getCaptureFrameSize();

    public abstract void setCaptureFrameSize(CaptureFrame size);

    public abstract void setFlexFec(boolean enable);

    public abstract boolean getFlexFec();

    public abstract void setFlexFecAdvertised(boolean enable);

    public abstract boolean getFlexFecAdvertised();

    public abstract boolean getPairCodeSetting();

    public abstract void setPairCodeSetting(boolean enable);

    public abstract void setPairSignInEnable(boolean enable);

    public abstract boolean getPairSignInEnable();

    /**
     * This is the gallery speaker limit; DEFAULT_GALLERY_MAX_SPEAKERS_NUM gives 16 as the stated
     * default.
     */
    public abstract int getGalleryMaxSpeakersNum();

    public abstract void setGalleryMaxSpeakersNum(int maxNum);

    public abstract boolean isInMeeting();

    public abstract void setIsInMeeting(boolean flag);

    public abstract boolean getShowActiveSpeakerWithScreenSharing();

    public abstract void setShowActiveSpeakerWithScreenSharing(boolean value);

    public abstract boolean isDebugPanelOn();

    public abstract void setDebugPanelStatus(boolean status);

    public abstract boolean getUseMic();

    public abstract void setUseMic(boolean useMic);

    public abstract OpusConfiguration getOpusConfig();

    public abstract void setOpusConfig(OpusConfiguration config);

    public abstract void setLastUsedRoom(String room);

    public abstract String getLastUsedRoom();

    public abstract void setVideoFileToPlay(String path);

    public abstract String getVideoFileToPlay();

    public abstract boolean getVoiceCommandSetting();

    public abstract void  setVoiceCommandSetting(boolean value);

    /**
     * This is read-only here: no setter for this flag exists in the class.
     */
    public abstract boolean isHalfFrameQ1Enable();

    public abstract void setIcmpPingEnabled(boolean isIcmpPingEnabled);

    public abstract boolean getIcmpPingEnabled();

    public abstract IVideoProcessConfiguration getVideoProcessConfig();

    public abstract void setVideoProcessConfig(IVideoProcessConfiguration config);

    // @return configuration for virtual background
    public abstract VirtualBackgroundConfiguration getVirtualBackgroundConfiguration();

    public abstract void setVirtualBackgroundConfiguration(VirtualBackgroundConfiguration config);

    public abstract boolean isVirtualBackgroundOn();

    /**
     * The in-meeting flag is separate from isVirtualBackgroundOn, so callers must not assume the
     * two match.
     */
    public abstract void setIsVirtualBackgroundOnInMeeting(boolean isOn);

    public abstract boolean isVirtualBackgroundOnInMeeting();

    public abstract boolean getUsingProximitySensor();

    public abstract void setUsingProximitySensor(boolean value);

    public abstract void setVideoEffectValue(String value);

    public abstract String getVideoEffectValue();

    /**
     * These are read-only device facts: no setters exist for brand or VBG support.
     */
    public abstract String getDeviceBrand();

    public abstract boolean isVbgSupportedOnThisDevice();
}
