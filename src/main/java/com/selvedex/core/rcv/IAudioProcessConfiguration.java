/*
 * Declares a mutable set of audio-processing options, each read by a get method and written by a
 * matching set method. This class has no native proxy and no fields, so where each value is stored
 * and what effect it has are left to a subclass. Most values use boxed Boolean, Integer and Float
 * or enum types, so an implementation may hold null for any of them.
 */
package com.selvedex.core.rcv;

public abstract class IAudioProcessConfiguration {
    /**
     * The return type is boxed, so unboxing a null result into a boolean throws
     * NullPointerException. Callers should check the result before using it in a condition.
     */
    public abstract Boolean getAecEnabled();

    public abstract Boolean getAecMobileMode();

    public abstract Boolean getAecUseLegacyAec();

    public abstract Boolean getAecBuiltin();

    public abstract Boolean getAecOverride();

    public abstract Boolean getNsEnabled();

    public abstract Boolean getNsOverride();

    public abstract Boolean getKrispNsEnabled();

    /**
     * Returns an enum instead of a flag. A null result is possible by type, so a switch over it
     * must handle null first, because switching on a null enum throws NullPointerException.
     */
    public abstract EAudioKrispMode getKrispMode();

    public abstract Boolean getSfuNsEnabled();

    public abstract EAudioNsLevel getNsLevel();

    public abstract Boolean getBuiltinNsEnabled();

    public abstract Boolean getVoiceDetection();

    /**
     * Integer rather than int, so null is a possible result and must be handled before any
     * arithmetic.
     */
    public abstract Integer getSampleRate();

    public abstract Boolean getLowLatencyDevice();

    public abstract Boolean getStereoInput();

    public abstract Boolean getStereoOutput();

    public abstract Boolean getHighPassFilter();

    public abstract Boolean getGcEnabled();

    public abstract Boolean getGcOverride();

    public abstract EAudioGcMode getGcMode();

    public abstract Integer getGcTargetLevelDbfs();

    public abstract Integer getGcCompressionGainDb();

    public abstract Boolean getGcEnableLimiter();

    public abstract Integer getGcAnalogLevelMinimum();

    public abstract Integer getGcAnalogLevelMaximum();

    public abstract Boolean getGc2Enabled();

    /**
     * The Float results here and from getGc2AdaptiveExtraSaturationMarginDb are boxed as well.
     * Comparing two of them with == compares references, not values, so use equals or unbox them
     * first.
     */
    public abstract Float getGc2GainDb();

    public abstract Boolean getGc2AdaptiveEnabled();

    public abstract Boolean getGc2AdaptiveUseSaturationProtector();

    public abstract Float getGc2AdaptiveExtraSaturationMarginDb();

    public abstract Integer getGc2AdaptiveLevelEstimator();

    public abstract Boolean getResidualEchoDetector();

    public abstract Boolean getLevelEstimation();

    /**
     * The setters follow, in a different order from the getters. Each takes the same boxed type
     * that its getter returns, so the signature allows null.
     */
    public abstract void setAecEnabled(Boolean aecEnabled);

    public abstract void setHighPassFilter(Boolean highPassFilter);

    public abstract void setAecMobileMode(Boolean aecMobileMode);

    public abstract void setAecUseLegacyAec(Boolean aecUseLegacyAec);

    public abstract void setAecBuiltin(Boolean aecBuiltin);

    public abstract void setAecOverride(Boolean aecOverride);

    public abstract void setNsEnabled(Boolean nsEnabled);

    public abstract void setNsLevel(EAudioNsLevel nsLevel);

    public abstract void setSfuNsEnabled(Boolean sfuNsEnabled);

    public abstract void setBuiltinNsEnabled(Boolean builtinNsEnabled);

    public abstract void setKrispNsEnabled(Boolean krispNsEnabled);

    public abstract void setKrispMode(EAudioKrispMode krispMode);

    public abstract void setNsOverride(Boolean nsOverride);

    public abstract void setVoiceDetection(Boolean voiceDetection);

    public abstract void setSampleRate(Integer sampleRate);

    public abstract void setLowLatencyDevice(Boolean lowLatencyDevice);

    public abstract void setStereoInput(Boolean stereoInput);

    public abstract void setStereoOutput(Boolean stereoOutput);

    public abstract void setGcEnabled(Boolean gcEnabled);

    public abstract void setGcOverride(Boolean gcOverride);

    public abstract void setGcMode(EAudioGcMode gcMode);

    /**
     * Declared as setGcTarsetLevelDbfs, while the getter is getGcTargetLevelDbfs. An override must
     * use exactly this name, or it will not implement the abstract method.
     */
    public abstract void setGcTarsetLevelDbfs(Integer gcTargetLevelDbfs);

    public abstract void setGcCompressionGainDb(Integer gcCompressionGainDb);

    public abstract void setGcEnableLimiter(Boolean gcEnableLimiter);

    public abstract void setGcAnalogLevelMinimum(Integer gcAnalogLevelMinimum);

    public abstract void setGcAnalogLevelMaximum(Integer gcAnalogLevelMaximum);

    public abstract void setGc2Enabled(Boolean gc2Enabled);

    public abstract void setGc2GainDb(Float mGc2GainDb);

    public abstract void setGc2AdaptiveEnabled(Boolean mGc2AdaptiveEnabled);

    public abstract void setGc2AdaptiveUseSaturationProtector(Boolean mGc2AdaptiveUseSaturationProtector);

    public abstract void setGc2AdaptiveExtraSaturationMarginDb(Float mGc2AdaptiveExtraSaturationMarginDb);

    /**
     * Takes an Integer for the level estimator, matching getGc2AdaptiveLevelEstimator. Nothing
     * here limits which numbers are accepted.
     */
    public abstract void setGc2AdaptiveLevelEstimator(Integer mGc2AdaptiveLevelEstimator);

    public abstract void setResidualEchoDetector(Boolean residualEchoDetector);

    public abstract void setLevelEstimation(Boolean levelEstimation);
}
