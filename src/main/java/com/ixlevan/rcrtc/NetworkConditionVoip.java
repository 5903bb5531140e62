package com.ixlevan.rcrtc;

/**
 * Network condition voip call test result.
 *
 */
final class NetworkConditionVoip {

    /**
     * Network condition voip type test result
     * @param mResultCode  Result code of the test
     * @param mDnPacketLoss  Downlink packet loss rate
     * @param mDnPacketDiscard  Down line Packet Discard Rate
     * @param mDnMaxJitter  Downlink RTP Maximum jitter
     * @param mDnAveJitter  Downlink RTP Average jitter
     * @param mDnMos  Downlink MOS
     * @param mDnDisorder  Downlink RTP Out of order delivery
     * @param mUpPacketLoss  Uplink Packet Loss Rate
     * @param mUpPacketDiscard  Uplink Packet Discarding
     * @param mUpMaxJitter  Uplink RTP Maximum jitter
     * @param mUpAveJitter  Uplink RTP Average jitter
     * @param mUpMos  Uplink MOS
     * @param mUpDisorder  Uplink RTP Out of order delivery
     * @param mMinRtt  RTP Minimum RTT
     * @param mAveRtt  RTP Average RTT
     * @param mMaxRtt  RTP Maximum RTT
     * @param mRegLatency  Registration Response information
     * @param mInvLatency  Invite Response information
     * @param mByeLatency  Bye Response information
     */
    public NetworkConditionVoip(int mResultCode,
                                int mDnPacketLoss,
                                int mDnPacketDiscard,
                                int mDnMaxJitter,
                                int mDnAveJitter,
                                int mDnMos,
                                int mDnDisorder,
                                int mUpPacketLoss,
                                int mUpPacketDiscard,
                                int mUpMaxJitter,
                                int mUpAveJitter,
                                int mUpMos,
                                int mUpDisorder,
                                int mMinRtt,
                                int mAveRtt,
                                int mMaxRtt,
                                int mRegLatency,
                                int mInvLatency,
                                int mByeLatency) {
        // All nineteen metrics are plain ints stored unchanged. Units and scaling, such as whether
        // loss is a percentage or MOS is scaled to an integer, are not fixed here and have to
        // match whatever produced them.
        this.mResultCode = mResultCode;
        this.mDnPacketLoss = mDnPacketLoss;
        this.mDnPacketDiscard = mDnPacketDiscard;
        this.mDnMaxJitter = mDnMaxJitter;
        this.mDnAveJitter = mDnAveJitter;
        this.mDnMos = mDnMos;
        this.mDnDisorder = mDnDisorder;
        this.mUpPacketLoss = mUpPacketLoss;
        this.mUpPacketDiscard = mUpPacketDiscard;
        this.mUpMaxJitter = mUpMaxJitter;
        this.mUpAveJitter = mUpAveJitter;
        this.mUpMos = mUpMos;
        this.mUpDisorder = mUpDisorder;
        this.mMinRtt = mMinRtt;
        this.mAveRtt = mAveRtt;
        this.mMaxRtt = mMaxRtt;
        this.mRegLatency = mRegLatency;
        this.mInvLatency = mInvLatency;
        this.mByeLatency = mByeLatency;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public int getDnPacketLoss() {
        return mDnPacketLoss;
    }

    public int getDnPacketDiscard() {
        return mDnPacketDiscard;
    }

    public int getDnMaxJitter() {
        return mDnMaxJitter;
    }

    public int getDnAveJitter() {
        return mDnAveJitter;
    }

    public int getDnMos() {
        return mDnMos;
    }

    public int getDnDisorder() {
        return mDnDisorder;
    }

    public int getUpPacketLoss() {
        return mUpPacketLoss;
    }

    public int getUpPacketDiscard() {
        return mUpPacketDiscard;
    }

    public int getUpMaxJitter() {
        return mUpMaxJitter;
    }

    public int getUpAveJitter() {
        return mUpAveJitter;
    }

    public int getUpMos() {
        return mUpMos;
    }

    public int getUpDisorder() {
        return mUpDisorder;
    }

    public int getMinRtt() {
        return mMinRtt;
    }

    public int getAveRtt() {
        return mAveRtt;
    }

    public int getMaxRtt() {
        return mMaxRtt;
    }

    public int getRegLatency() {
        return mRegLatency;
    }

    public int getInvLatency() {
        return mInvLatency;
    }

    public int getByeLatency() {
        return mByeLatency;
    }

    /**
     * Emits every metric in constructor order, so the printed sequence follows the parameter list.
     */
    @Override
    public String toString() {
        return "NetworkConditionVoip{" +
                "mResultCode=" + mResultCode +
                "," +
                "mDnPacketLoss=" + mDnPacketLoss +
                "," +
                "mDnPacketDiscard=" + mDnPacketDiscard +
                "," +
                "mDnMaxJitter=" + mDnMaxJitter +
                "," +
                "mDnAveJitter=" + mDnAveJitter +
                "," +
                "mDnMos=" + mDnMos +
                "," +
                "mDnDisorder=" + mDnDisorder +
                "," +
                "mUpPacketLoss=" + mUpPacketLoss +
                "," +
                "mUpPacketDiscard=" + mUpPacketDiscard +
                "," +
                "mUpMaxJitter=" + mUpMaxJitter +
                "," +
                "mUpAveJitter=" + mUpAveJitter +
                "," +
                "mUpMos=" + mUpMos +
                "," +
                "mUpDisorder=" + mUpDisorder +
                "," +
                "mMinRtt=" + mMinRtt +
                "," +
                "mAveRtt=" + mAveRtt +
                "," +
                "mMaxRtt=" + mMaxRtt +
                "," +
                "mRegLatency=" + mRegLatency +
                "," +
                "mInvLatency=" + mInvLatency +
                "," +
                "mByeLatency=" + mByeLatency +
                "}";
    }

    final int mResultCode;
    final int mDnPacketLoss;
    final int mDnPacketDiscard;
    final int mDnMaxJitter;
    final int mDnAveJitter;
    final int mDnMos;
    final int mDnDisorder;
    final int mUpPacketLoss;
    final int mUpPacketDiscard;
    final int mUpMaxJitter;
    final int mUpAveJitter;
    final int mUpMos;
    final int mUpDisorder;
    final int mMinRtt;
    final int mAveRtt;
    final int mMaxRtt;
    final int mRegLatency;
    final int mInvLatency;
    final int mByeLatency;
}
