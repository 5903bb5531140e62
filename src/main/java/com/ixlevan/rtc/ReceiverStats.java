/*
 * Captures one set of receive-side readings as twenty-five final fields. These cover ssrc, media
 * type and codec name, byte and packet counts, int jitter and delay values, double burst, gap and
 * rate figures, and codec numbers. The constructor copies each argument into its field without
 * checks, the getters return the fields unchanged, and toString prints them in declaration order.
 * Nothing is derived or cross-checked here.
 */
package com.ixlevan.rtc;

/**
 * Immutable once built. The fields are package-private, so classes in the same package may read
 * them without the getters.
 */
public final class ReceiverStats {

    /*package*/ final long mSsrc;

    /*package*/ final String mMediaType;

    /*package*/ final long mBytesRcvd;

    /*package*/ final int mPacketsRcvd;

    /*package*/ final int mPacketsLost;

    /*package*/ final int mJitterMs;

    /*package*/ final int mAudioLevel;

    /*package*/ final int mJitterBufferMs;

    /*package*/ final int mJitterBufferPreferredMs;

    /*package*/ final int mDelayEstimateMs;

    /*package*/ final String mCodecName;

    /*package*/ final double mBurstDensity;

    /*package*/ final double mMeanBurstDuration;

    /*package*/ final double mGapDensity;

    /*package*/ final double mMeanGapDuration;

    /*package*/ final int mMinGapThreshold;

    /*package*/ final int mMeanWaitingTime;

    /*package*/ final int mMaxWaitingTime;

    /*package*/ final double mCurrentDiscardRate;

    /*package*/ final int mCodecType;

    /*package*/ final int mCodecPlfreq;

    /*package*/ final int mCodecPacsize;

    /*package*/ final double mTimestamp;

    /*package*/ final double mFractionLost;

    /*package*/ final double mExpandRate;

    /**
     * The parameters are positional and come in four types, with same-typed runs that can be
     * swapped without a compile error. Examples are the seven ints from packetsRcvd to
     * delayEstimateMs and the four doubles from burstDensity to meanGapDuration. Argument order
     * must therefore match the declaration exactly. NaN, infinities and negative numbers are all
     * stored unchanged.
     */
    public ReceiverStats(
            long ssrc,
            String mediaType,
            long bytesRcvd,
            int packetsRcvd,
            int packetsLost,
            int jitterMs,
            int audioLevel,
            int jitterBufferMs,
            int jitterBufferPreferredMs,
            int delayEstimateMs,
            String codecName,
            double burstDensity,
            double meanBurstDuration,
            double gapDensity,
            double meanGapDuration,
            int minGapThreshold,
            int meanWaitingTime,
            int maxWaitingTime,
            double currentDiscardRate,
            int codecType,
            int codecPlfreq,
            int codecPacsize,
            double timestamp,
            double fractionLost,
            double expandRate) {
        this.mSsrc = ssrc;
        this.mMediaType = mediaType;
        // bytesRcvd is a long while packetsRcvd and packetsLost are ints. The byte count can
        // therefore hold totals above 2147483647, which the packet counts cannot.
        this.mBytesRcvd = bytesRcvd;
        this.mPacketsRcvd = packetsRcvd;
        this.mPacketsLost = packetsLost;
        this.mJitterMs = jitterMs;
        this.mAudioLevel = audioLevel;
        this.mJitterBufferMs = jitterBufferMs;
        this.mJitterBufferPreferredMs = jitterBufferPreferredMs;
        this.mDelayEstimateMs = delayEstimateMs;
        this.mCodecName = codecName;
        // The burst and gap densities and durations are doubles with no range enforced; values
        // such as 0.0 and 1.5 are both stored as passed.
        this.mBurstDensity = burstDensity;
        this.mMeanBurstDuration = meanBurstDuration;
        this.mGapDensity = gapDensity;
        this.mMeanGapDuration = meanGapDuration;
        this.mMinGapThreshold = minGapThreshold;
        this.mMeanWaitingTime = meanWaitingTime;
        this.mMaxWaitingTime = maxWaitingTime;
        this.mCurrentDiscardRate = currentDiscardRate;
        this.mCodecType = codecType;
        this.mCodecPlfreq = codecPlfreq;
        this.mCodecPacsize = codecPacsize;
        // timestamp is a double rather than a long, so it can carry a fractional part.
        this.mTimestamp = timestamp;
        // fractionLost is stored as supplied and is not recomputed from packetsLost and
        // packetsRcvd. With packetsLost 5 and packetsRcvd 95, a caller may still pass any value
        // here.
        this.mFractionLost = fractionLost;
        this.mExpandRate = expandRate;
    }

    /**
     * Each getter returns its field directly. The two String getters return the stored references,
     * which may be null.
     */
    public long getSsrc() {
        return mSsrc;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public long getBytesRcvd() {
        return mBytesRcvd;
    }

    public int getPacketsRcvd() {
        return mPacketsRcvd;
    }

    public int getPacketsLost() {
        return mPacketsLost;
    }

    public int getJitterMs() {
        return mJitterMs;
    }

    public int getAudioLevel() {
        return mAudioLevel;
    }

    public int getJitterBufferMs() {
        return mJitterBufferMs;
    }

    public int getJitterBufferPreferredMs() {
        return mJitterBufferPreferredMs;
    }

    public int getDelayEstimateMs() {
        return mDelayEstimateMs;
    }

    public String getCodecName() {
        return mCodecName;
    }

    public double getBurstDensity() {
        return mBurstDensity;
    }

    public double getMeanBurstDuration() {
        return mMeanBurstDuration;
    }

    public double getGapDensity() {
        return mGapDensity;
    }

    public double getMeanGapDuration() {
        return mMeanGapDuration;
    }

    public int getMinGapThreshold() {
        return mMinGapThreshold;
    }

    public int getMeanWaitingTime() {
        return mMeanWaitingTime;
    }

    public int getMaxWaitingTime() {
        return mMaxWaitingTime;
    }

    public double getCurrentDiscardRate() {
        return mCurrentDiscardRate;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public int getCodecPlfreq() {
        return mCodecPlfreq;
    }

    public int getCodecPacsize() {
        return mCodecPacsize;
    }

    /**
     * Returns the double timestamp as stored, with no unit conversion.
     */
    public double getTimestamp() {
        return mTimestamp;
    }

    public double getFractionLost() {
        return mFractionLost;
    }

    public double getExpandRate() {
        return mExpandRate;
    }

    @Override
    public String toString() {
        // Lists all twenty-five fields in declaration order. Doubles print through
        // Double.toString, so 0.1 prints as 0.1 and NaN as NaN, while very small or very large
        // values switch to forms like 1.0E-4.
        return "ReceiverStats{" +
                "mSsrc=" + mSsrc +
                "," + "mMediaType=" + mMediaType +
                "," + "mBytesRcvd=" + mBytesRcvd +
                "," + "mPacketsRcvd=" + mPacketsRcvd +
                "," + "mPacketsLost=" + mPacketsLost +
                "," + "mJitterMs=" + mJitterMs +
                "," + "mAudioLevel=" + mAudioLevel +
                "," + "mJitterBufferMs=" + mJitterBufferMs +
                "," + "mJitterBufferPreferredMs=" + mJitterBufferPreferredMs +
                "," + "mDelayEstimateMs=" + mDelayEstimateMs +
                "," + "mCodecName=" + mCodecName +
                "," + "mBurstDensity=" + mBurstDensity +
                "," + "mMeanBurstDuration=" + mMeanBurstDuration +
                "," + "mGapDensity=" + mGapDensity +
                "," + "mMeanGapDuration=" + mMeanGapDuration +
                "," + "mMinGapThreshold=" + mMinGapThreshold +
                "," + "mMeanWaitingTime=" + mMeanWaitingTime +
                "," + "mMaxWaitingTime=" + mMaxWaitingTime +
                "," + "mCurrentDiscardRate=" + mCurrentDiscardRate +
                "," + "mCodecType=" + mCodecType +
                "," + "mCodecPlfreq=" + mCodecPlfreq +
                "," + "mCodecPacsize=" + mCodecPacsize +
                "," + "mTimestamp=" + mTimestamp +
                "," + "mFractionLost=" + mFractionLost +
                "," + "mExpandRate=" + mExpandRate +
                "}";
    }

}
