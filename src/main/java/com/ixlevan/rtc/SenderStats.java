/*
 * Holds one snapshot of sending figures for a stream as an immutable value. The constructor copies
 * seventeen arguments into final fields, each getter returns one of them unchanged, and toString
 * renders all of them in declaration order. Nothing is computed or validated here, so units and
 * ranges are whatever the caller passes in.
 */
package com.ixlevan.rtc;

// statistics of outgoing stream
public final class SenderStats {
    final long mSsrc;
    final String mMediaType;
    /**
     * Bytes use long but the packet counts below use int, so a caller holding a larger packet
     * count must narrow it before construction; no range check happens here.
     */
    final long mBytesSent;
    final int mPacketsSent;
    final int mPacketsLost;
    /**
     * mRttMs is long while mJitterMs is int. Both are stored as given, and nothing rejects
     * negative values.
     */
    final long mRttMs;
    final int mJitterMs;
    final int mAudioLevel;
    /**
     * This is the only float field. toString prints it through StringBuilder.append(float), so
     * 0.5f appears as 0.5.
     */
    final float mAecQualityMin;
    final int mEchoDelayMedianMs;
    final int mEchoDelayStdMs;
    final int mEchoReturnLoss;
    final int mEchoReturnLossEnhancement;
    final boolean mTypingNoiseDetected;
    /**
     * This may be null because the constructor does not reject it. The getter then returns null,
     * and toString prints the text null.
     */
    final String mCodecName;

    /**
     * The two doubles are stored verbatim, so a fraction or rate outside 0 to 1 is not clamped
     * here.
     */
    final double mFractionLost;
    final double mExpandRate;

    /**
     * Argument order must match the parameters exactly. Several neighbours share a type, such as
     * echoDelayMedianMs and echoDelayStdMs (both int), so swapped arguments compile and land in
     * the wrong field without any error.
     */
    public SenderStats(
            long ssrc, String mediaType, long bytesSent, int packetsSent, int packetsLost,
            long rttMs, int jitterMs,
            int audioLevel, float aecQualityMin,
            int echoDelayMedianMs, int echoDelayStdMs,
            int echoReturnLoss, int echoReturnLossEnhancement,
            boolean typingNoiseDetected, String codecName, double fractionLost, double expandRate) {
        this.mSsrc = ssrc;
        this.mMediaType = mediaType;
        this.mBytesSent = bytesSent;
        this.mPacketsSent = packetsSent;
        this.mPacketsLost = packetsLost;
        this.mRttMs = rttMs;
        this.mJitterMs = jitterMs;
        this.mAudioLevel = audioLevel;
        this.mAecQualityMin = aecQualityMin;
        this.mEchoDelayMedianMs = echoDelayMedianMs;
        this.mEchoDelayStdMs = echoDelayStdMs;
        this.mEchoReturnLoss = echoReturnLoss;
        this.mEchoReturnLossEnhancement = echoReturnLossEnhancement;
        this.mTypingNoiseDetected = typingNoiseDetected;
        this.mCodecName = codecName;
        this.mFractionLost = fractionLost;
        this.mExpandRate = expandRate;
    }

    // synchronization source identifier
    public long getSsrc() {
        return mSsrc;
    }

    // media type
    public String getMediaType() {
        return mMediaType;
    }

    public long getBytesSent() {
        return mBytesSent;
    }

    public int getPacketsSent() {
        return mPacketsSent;
    }

    public int getPacketsLost() {
        return mPacketsLost;
    }

    public long getRttMs() {
        return mRttMs;
    }

    public int getJitterMs() {
        return mJitterMs;
    }

    public int getAudioLevel() {
        return mAudioLevel;
    }

    public float getAecQualityMin() {
        return mAecQualityMin;
    }

    public int getEchoDelayMedianMs() {
        return mEchoDelayMedianMs;
    }

    public int getEchoDelayStdMs() {
        return mEchoDelayStdMs;
    }

    public int getEchoReturnLoss() {
        return mEchoReturnLoss;
    }

    public int getEchoReturnLossEnhancement() {
        return mEchoReturnLossEnhancement;
    }

    public boolean getTypingNoiseDetected() {
        return mTypingNoiseDetected;
    }

    public String getCodecName() {
        return mCodecName;
    }

    public double getFractionLost() {
        return mFractionLost;
    }

    public double getExpandRate() {
        return mExpandRate;
    }

    @Override
    public String toString(){
        // Each field is written as name=value inside SenderStats{...}, using the field names
        // rather than the getter names; for example, ssrc 7 starts the output
        // SenderStats{mSsrc=7,mMediaType=... Only the last field ends with a brace instead of a
        // comma, so a new field added at the end means moving that brace.
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("SenderStats{");
        stringBuilderResult.append("mSsrc=").append(mSsrc).append(",");
        stringBuilderResult.append("mMediaType=").append(mMediaType).append(",");
        stringBuilderResult.append("mBytesSent=").append(mBytesSent).append(",");
        stringBuilderResult.append("mPacketsSent=").append(mPacketsSent).append(",");
        stringBuilderResult.append("mPacketsLost=").append(mPacketsLost).append(",");
        stringBuilderResult.append("mRttMs=").append(mRttMs).append(",");
        stringBuilderResult.append("mJitterMs=").append(mJitterMs).append(",");
        stringBuilderResult.append("mAudioLevel=").append(mAudioLevel).append(",");
        stringBuilderResult.append("mAecQualityMin=").append(mAecQualityMin).append(",");
        stringBuilderResult.append("mEchoDelayMedianMs=").append(mEchoDelayMedianMs).append(",");
        stringBuilderResult.append("mEchoDelayStdMs=").append(mEchoDelayStdMs).append(",");
        stringBuilderResult.append("mEchoReturnLoss=").append(mEchoReturnLoss).append(",");
        stringBuilderResult.append("mEchoReturnLossEnhancement=").append(mEchoReturnLossEnhancement).append(",");
        stringBuilderResult.append("mTypingNoiseDetected=").append(mTypingNoiseDetected).append(",");
        stringBuilderResult.append("mCodecName=").append(mCodecName).append(",");
        stringBuilderResult.append("mFractionLost=").append(mFractionLost).append(",");
        stringBuilderResult.append("mExpandRate=").append(mExpandRate).append("}");
        return stringBuilderResult.toString();
    }
}
