/*
 * A fixed set of audio settings, built in one constructor call and read back through one getter
 * per field. toString prints every field in declaration order. Nothing is validated, so strings
 * may be null and the two ints can take any value, including zero or negatives.
 */
package com.ixlevan.rtc;

public final class AudioConfig {
    final String mEcMode;
    final String mEcLevel;
    final String mAecmMode;
    /**
     * One of only two int fields, with mSampleRate, and stored exactly as given with no unit
     * conversion in this class.
     */
    final int mOsDelayOffset;
    final String mAudioDevice;
    final int mSampleRate;
    final boolean mHighPassFilter;
    /**
     * The mTx and mRx fields form two parallel groups of four strings with the same suffixes, and
     * each is set independently.
     */
    final String mTxAgc;
    final String mTxAgcMode;
    final String mTxNsMode;
    final String mTxNsLevel;
    final String mRxAgc;
    final String mRxAgcMode;
    final String mRxNsMode;
    final String mRxNsLevel;
    /**
     * mStereoOutput and mStereoInput are separate flags, so stereo output and stereo input can
     * differ.
     */
    final boolean mStereoOutput;
    final boolean mStereoInput;

    /**
     * Takes seventeen positional parameters, twelve of them String. Swapping two strings still
     * compiles, so callers must keep this exact order, which matches the field order.
     */
    public AudioConfig(
            String ecMode,
            String ecLevel,
            String aecmMode,
            int osDelayOffset,
            String audioDevice,
            int sampleRate,
            boolean highPassFilter,
            String txAgc,
            String txAgcMode,
            String txNsMode,
            String txNsLevel,
            String rxAgc,
            String rxAgcMode,
            String rxNsMode,
            String rxNsLevel,
            boolean stereoOutput,
            boolean stereoInput) {
        mEcMode = ecMode;
        mEcLevel = ecLevel;
        mAecmMode = aecmMode;
        mOsDelayOffset = osDelayOffset;
        mAudioDevice = audioDevice;
        mSampleRate = sampleRate;
        mHighPassFilter = highPassFilter;
        mTxAgc = txAgc;
        mTxAgcMode = txAgcMode;
        mTxNsMode = txNsMode;
        mTxNsLevel = txNsLevel;
        mRxAgc = rxAgc;
        mRxAgcMode = rxAgcMode;
        mRxNsMode = rxNsMode;
        mRxNsLevel = rxNsLevel;
        mStereoOutput = stereoOutput;
        mStereoInput = stereoInput;
    }

    /**
     * Each getter returns its field unchanged, and String results are the same references that
     * were passed to the constructor.
     */
    public String getEcMode() {
        return mEcMode;
    }

    public String getEcLevel() {
        return mEcLevel;
    }

    public String getAecmMode() {
        return mAecmMode;
    }

    public int getOsDelayOffset() {
        return mOsDelayOffset;
    }

    public String getAudioDevice() {
        return mAudioDevice;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public boolean getHighPassFilter() {
        return mHighPassFilter;
    }

    public String getTxAgc() {
        return mTxAgc;
    }

    public String getTxAgcMode() {
        return mTxAgcMode;
    }

    public String getTxNsMode() {
        return mTxNsMode;
    }

    public String getTxNsLevel() {
        return mTxNsLevel;
    }

    public String getRxAgc() {
        return mRxAgc;
    }

    public String getRxAgcMode() {
        return mRxAgcMode;
    }

    public String getRxNsMode() {
        return mRxNsMode;
    }

    public String getRxNsLevel() {
        return mRxNsLevel;
    }

    public boolean getStereoOutput() {
        return mStereoOutput;
    }

    public boolean getStereoInput() {
        return mStereoInput;
    }

    @Override
    public String toString() {
        // Prints ints as numbers and booleans as true or false. For example, sampleRate 48000
        // appears as mSampleRate=48000, and a null string appears as null.
        return "AudioConfig" + "{" +
                "mEcMode=" + mEcMode +
                "," + "mEcLevel=" + mEcLevel +
                "," + "mAecmMode=" + mAecmMode +
                "," + "mOsDelayOffset=" + mOsDelayOffset +
                "," + "mAudioDevice=" + mAudioDevice +
                "," + "mSampleRate=" + mSampleRate +
                "," + "mHighPassFilter=" + mHighPassFilter +
                "," + "mTxAgc=" + mTxAgc +
                "," + "mTxAgcMode=" + mTxAgcMode +
                "," + "mTxNsMode=" + mTxNsMode +
                "," + "mTxNsLevel=" + mTxNsLevel +
                "," + "mRxAgc=" + mRxAgc +
                "," + "mRxAgcMode=" + mRxAgcMode +
                "," + "mRxNsMode=" + mRxNsMode +
                "," + "mRxNsLevel=" + mRxNsLevel +
                "," + "mStereoOutput=" + mStereoOutput +
                "," + "mStereoInput=" + mStereoInput +
                "}";
    }
}
