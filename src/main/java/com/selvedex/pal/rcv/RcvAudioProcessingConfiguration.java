/*
 * Stores audio-processing options as boxed values behind the getter and setter overrides of
 * IAudioProcessConfiguration: echo cancellation, noise suppression, two gain-control groups,
 * sample rate, stereo and override flags. Every setter writes one field with no check and every
 * getter returns it unchanged, so whatever was set, including null, is what is read back. Fields
 * start either at a concrete default or at null, and null stays distinct from false, so an option
 * never set reads differently from one switched off.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.EAudioGcMode;
import com.selvedex.core.rcv.EAudioKrispMode;
import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;

public class RcvAudioProcessingConfiguration extends IAudioProcessConfiguration {
    /**
     * The echo-cancellation switches default to false, while mAecUseLagacyAec starts null and
     * stays null until setAecUseLegacyAec is called.
     */
    private Boolean mAecEnabled = new Boolean(false);
    private Boolean mAecMobileMode = new Boolean(false);
    private Boolean mAecUseLagacyAec = null;
    private Boolean mAecUseBuiltinAec = new Boolean(false);

    private Boolean mNsEnabled = new Boolean(false);
    private Boolean mBuiltinNsEnabled = new Boolean(false);
    /**
     * The noise-suppression level has no default; getNsLevel returns null until setNsLevel stores
     * a level.
     */
    private EAudioNsLevel mAudioNsLevel = null;

    private Boolean mKrispNsEnabled = new Boolean(false);
    private EAudioKrispMode mKrispMode = null;
    /**
     * The only Boolean here that defaults to true; only setSfuNsEnabled with false or null changes
     * it.
     */
    private Boolean mSfuNsEnabled = new Boolean(true);
    private Boolean mVoiceDetection = null;

    /**
     * Gain control itself and the high-pass filter default to false, but every gain-control tuning
     * value below starts null.
     */
    private Boolean mGcEnabled = new Boolean(false);
    private Boolean mHighPassFilter = new Boolean(false);
    private EAudioGcMode mGcMode = null;
    private Integer mGcTargetLevelDbfs = null;
    private Integer mGcCompressionGainDb = null;
    private Boolean mGcEnableLimiter = null;
    private Integer mGcAnalogLevelMinimum = null;
    private Integer mGcAnalogLevelMaximum = null;

    /**
     * The second gain-control group has no defaults at all; all six fields stay null until their
     * own setters run, whatever mGc2Enabled holds.
     */
    private Boolean mGc2Enabled = null;
    private Boolean mGc2AdaptiveEnabled = null;
    private Float mGc2GainDb = null;
    private Boolean mGc2AdaptiveUseSaturationProtector = null;
    private Float mGc2AdaptiveExtraSaturationMarginDb = null;
    private Integer mGc2AdaptiveLevelEstimator = null;

    /**
     * Both detector flags start null, so their getters return null, not false, until set.
     */
    private Boolean mResidualEchoDetector = null;
    private Boolean mLevelEstimation = null;

    /**
     * Defaults to 48000, the one numeric field with a concrete starting value; setSampleRate(null)
     * replaces it with null.
     */
    private Integer mSampleRate = 48000;
    private Boolean mIsLowLatencyDevice = new Boolean(false);

    /**
     * The three override flags default to false and are stored independently of the enabled flags;
     * nothing in this class ties one to the other.
     */
    private Boolean mAecOverride = new Boolean(false);
    private Boolean mGcOverride = new Boolean(false);
    private Boolean mNsOverride = new Boolean(false);

    /**
     * Input and output stereo are two separate flags, both false by default.
     */
    private Boolean mStereoInput = new Boolean(false);
    private Boolean mStereoOutput = new Boolean(false);

    @Override
    public Boolean getAecEnabled() {
        return mAecEnabled;
    }

    @Override
    public Boolean getAecMobileMode() {
        return mAecMobileMode;
    }

    @Override
    public Boolean getAecUseLegacyAec() {
        return mAecUseLagacyAec;
    }

    @Override
    public Boolean getAecBuiltin() {
        return mAecUseBuiltinAec;
    }

    @Override
    public Boolean getAecOverride() { return mAecOverride; }

    @Override
    public Boolean getNsEnabled() {
        return mNsEnabled;
    }

    @Override
    public Boolean getNsOverride() { return mNsOverride; }

    @Override
    public Boolean getKrispNsEnabled() {
        return mKrispNsEnabled;
    }

    /**
     * Returns null until setKrispMode runs, even though mKrispNsEnabled starts as false.
     */
    @Override
    public EAudioKrispMode getKrispMode() {
        return mKrispMode;
    }

    @Override
    public Boolean getSfuNsEnabled() {
        return mSfuNsEnabled;
    }

    @Override
    public EAudioNsLevel getNsLevel() {
        return mAudioNsLevel;
    }

    @Override
    public Boolean getBuiltinNsEnabled() {
        return mBuiltinNsEnabled;
    }

    @Override
    public Boolean getVoiceDetection() {
        return mVoiceDetection;
    }

    @Override
    public Integer getSampleRate() {
        // Returns 48000 until setSampleRate is called; no range check is made here, so any value
        // set, including 0, comes back as is.
        return mSampleRate;
    }

    @Override
    public Boolean getLowLatencyDevice() {
        return mIsLowLatencyDevice;
    }

    @Override
    public Boolean getStereoInput() {
        return mStereoInput;
    }

    @Override
    public Boolean getStereoOutput() {
        return mStereoOutput;
    }

    @Override
    public Boolean getHighPassFilter() {
        return mHighPassFilter;
    }

    @Override
    public Boolean getGcEnabled() {
        // Reads false by default; setting mGcMode or the numeric gain values does not change this
        // flag.
        return mGcEnabled;
    }

    @Override
    public Boolean getGcOverride() {
        return mGcOverride;
    }

    @Override
    public EAudioGcMode getGcMode() {
        return mGcMode;
    }

    @Override
    public Integer getGcTargetLevelDbfs() {
        return mGcTargetLevelDbfs;
    }

    @Override
    public Integer getGcCompressionGainDb() {
        return mGcCompressionGainDb;
    }

    @Override
    public Boolean getGcEnableLimiter() {
        return mGcEnableLimiter;
    }

    @Override
    public Integer getGcAnalogLevelMinimum() {
        return mGcAnalogLevelMinimum;
    }

    @Override
    public Integer getGcAnalogLevelMaximum() {
        return mGcAnalogLevelMaximum;
    }

    @Override
    public Boolean getGc2Enabled() {
        return mGc2Enabled;
    }

    @Override
    public Float getGc2GainDb() {
        return mGc2GainDb;
    }

    @Override
    public Boolean getGc2AdaptiveEnabled() {
        return mGc2AdaptiveEnabled;
    }

    @Override
    public Boolean getGc2AdaptiveUseSaturationProtector() {
        return mGc2AdaptiveUseSaturationProtector;
    }

    @Override
    public Float getGc2AdaptiveExtraSaturationMarginDb() {
        return mGc2AdaptiveExtraSaturationMarginDb;
    }

    @Override
    public Integer getGc2AdaptiveLevelEstimator() {
        return mGc2AdaptiveLevelEstimator;
    }

    @Override
    public Boolean getResidualEchoDetector() {
        return mResidualEchoDetector;
    }

    @Override
    public Boolean getLevelEstimation() {
        return mLevelEstimation;
    }

    @Override
    public void setAecEnabled(Boolean aecEnabled) {
        // Setters store the argument directly; passing null turns a default false into null for
        // the matching getter.
        mAecEnabled = aecEnabled;
    }

    @Override
    public void setHighPassFilter(Boolean highPassFilter) {
        mHighPassFilter = highPassFilter;
    }

    @Override
    public void setAecMobileMode(Boolean aecMobileMode) {
        mAecMobileMode = aecMobileMode;
    }

    @Override
    public void setAecUseLegacyAec(Boolean aecUseLegacyAec) {
        // Writes mAecUseLagacyAec, the field that getAecUseLegacyAec reads.
        mAecUseLagacyAec = aecUseLegacyAec;
    }

    @Override
    public void setAecBuiltin(Boolean aecBuiltin) {
        mAecUseBuiltinAec = aecBuiltin;
    }

    @Override
    public void setAecOverride(Boolean aecOverride) {
        mAecOverride = aecOverride;
    }

    @Override
    public void setNsEnabled(Boolean nsEnabled) {
        mNsEnabled = nsEnabled;
    }

    @Override
    public void setNsLevel(EAudioNsLevel nsLevel) {
        mAudioNsLevel = nsLevel;
    }

    @Override
    public void setSfuNsEnabled(Boolean sfuNsEnabled) {
        mSfuNsEnabled = sfuNsEnabled;
    }

    @Override
    public void setBuiltinNsEnabled(Boolean builtinNsEnabled) {
        mBuiltinNsEnabled = builtinNsEnabled;
    }

    @Override
    public void setKrispNsEnabled(Boolean krispNsEnabled) {
        mKrispNsEnabled = krispNsEnabled;
    }

    @Override
    public void setKrispMode(EAudioKrispMode krispMode) {
        mKrispMode = krispMode;
    }

    @Override
    public void setNsOverride(Boolean nsOverride) {
        mNsOverride = nsOverride;
    }

    @Override
    public void setVoiceDetection(Boolean voiceDetection) {
        mVoiceDetection = voiceDetection;
    }

    @Override
    public void setSampleRate(Integer sampleRate) {
        // A rate set here replaces the 48000 default for all later getSampleRate calls on this
        // instance.
        mSampleRate = sampleRate;
    }

    @Override
    public void setLowLatencyDevice(Boolean lowLatencyDevice) {
        mIsLowLatencyDevice = lowLatencyDevice;
    }

    @Override
    public void setStereoInput(Boolean stereoInput) {
        mStereoInput = stereoInput;
    }

    @Override
    public void setStereoOutput(Boolean stereoOutput) {
        mStereoOutput = stereoOutput;
    }

    @Override
    public void setGcEnabled(Boolean gcEnabled) {
        mGcEnabled = gcEnabled;
    }

    @Override
    public void setGcOverride(Boolean gcOverride) {
        mGcOverride = gcOverride;
    }

    @Override
    public void setGcMode(EAudioGcMode gcMode) {
        mGcMode = gcMode;
    }

    @Override
    public void setGcTarsetLevelDbfs(Integer gcTargetLevelDbfs) {
        // Writes mGcTargetLevelDbfs, the field that getGcTargetLevelDbfs reads.
        mGcTargetLevelDbfs = gcTargetLevelDbfs;
    }

    @Override
    public void setGcCompressionGainDb(Integer gcCompressionGainDb) {
        mGcCompressionGainDb = gcCompressionGainDb;
    }

    @Override
    public void setGcEnableLimiter(Boolean gcEnableLimiter) {
        mGcEnableLimiter = gcEnableLimiter;
    }

    @Override
    public void setGcAnalogLevelMinimum(Integer gcAnalogLevelMinimum) {
        mGcAnalogLevelMinimum = gcAnalogLevelMinimum;
    }

    @Override
    public void setGcAnalogLevelMaximum(Integer gcAnalogLevelMaximum) {
        mGcAnalogLevelMaximum = gcAnalogLevelMaximum;
    }

    @Override
    public void setGc2Enabled(Boolean gc2Enabled) {
        this.mGc2Enabled = gc2Enabled;
    }

    @Override
    public void setGc2GainDb(Float mGc2GainDb) {
        // The parameter shares the field's name, so the this. qualifier is what makes the
        // assignment reach the field; without it the parameter is assigned to itself and the field
        // keeps its old value.
        this.mGc2GainDb = mGc2GainDb;
    }

    @Override
    public void setGc2AdaptiveEnabled(Boolean mGc2AdaptiveEnabled) {
        this.mGc2AdaptiveEnabled = mGc2AdaptiveEnabled;
    }

    @Override
    public void setGc2AdaptiveUseSaturationProtector(Boolean mGc2AdaptiveUseSaturationProtector) {
        this.mGc2AdaptiveUseSaturationProtector = mGc2AdaptiveUseSaturationProtector;
    }

    @Override
    public void setGc2AdaptiveExtraSaturationMarginDb(Float mGc2AdaptiveExtraSaturationMarginDb) {
        this.mGc2AdaptiveExtraSaturationMarginDb = mGc2AdaptiveExtraSaturationMarginDb;
    }

    @Override
    public void setGc2AdaptiveLevelEstimator(Integer mGc2AdaptiveLevelEstimator) {
        this.mGc2AdaptiveLevelEstimator = mGc2AdaptiveLevelEstimator;
    }

    @Override
    public void setResidualEchoDetector(Boolean residualEchoDetector) {
        mResidualEchoDetector = residualEchoDetector;
    }

    @Override
    public void setLevelEstimation(Boolean levelEstimation) {
        mLevelEstimation = levelEstimation;
    }
}
