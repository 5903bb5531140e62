/*
 * Holds one immutable snapshot of nineteen int readings: a result code, two mirrored groups of six
 * values prefixed Dn and Up (packet loss, packet discard, max jitter, average jitter, Mos,
 * disorder), three Rtt values and three latency values. The constructor stores each value as
 * given, the getters hand it back, and toString prints it. Nothing here validates, derives or
 * combines the values.
 */
package com.ixlevan.rtc;

/**
 * The class is final and so are its fields, so an instance cannot change after construction. The
 * fields are package-private, so code in com.ixlevan.rtc can read them directly without the
 * getters.
 */
public final class NetworkConditionVoip {

    /*package*/ final int mResultCode;

    /*package*/ final int mDnPacketLoss;

    /*package*/ final int mDnPacketDiscard;

    /*package*/ final int mDnMaxJitter;

    /*package*/ final int mDnAveJitter;

    /*package*/ final int mDnMos;

    /*package*/ final int mDnDisorder;

    /*package*/ final int mUpPacketLoss;

    /*package*/ final int mUpPacketDiscard;

    /*package*/ final int mUpMaxJitter;

    /*package*/ final int mUpAveJitter;

    /*package*/ final int mUpMos;

    /*package*/ final int mUpDisorder;

    /*package*/ final int mMinRtt;

    /*package*/ final int mAveRtt;

    /*package*/ final int mMaxRtt;

    /*package*/ final int mRegLatency;

    /*package*/ final int mInvLatency;

    /*package*/ final int mByeLatency;

    /**
     * All nineteen parameters are int and positional, so swapping two of them, for example minRtt
     * and maxRtt, compiles without error; callers must match the declared order exactly. No range
     * check is made, so negative or zero values are stored unchanged.
     */
    public NetworkConditionVoip(
            int resultCode,
            int dnPacketLoss,
            int dnPacketDiscard,
            int dnMaxJitter,
            int dnAveJitter,
            int dnMos,
            int dnDisorder,
            int upPacketLoss,
            int upPacketDiscard,
            int upMaxJitter,
            int upAveJitter,
            int upMos,
            int upDisorder,
            int minRtt,
            int aveRtt,
            int maxRtt,
            int regLatency,
            int invLatency,
            int byeLatency) {
        // Each assignment copies one argument into its field. None of these lines reads another
        // field, so their order does not matter.
        this.mResultCode = resultCode;
        this.mDnPacketLoss = dnPacketLoss;
        this.mDnPacketDiscard = dnPacketDiscard;
        this.mDnMaxJitter = dnMaxJitter;
        this.mDnAveJitter = dnAveJitter;
        this.mDnMos = dnMos;
        this.mDnDisorder = dnDisorder;
        this.mUpPacketLoss = upPacketLoss;
        this.mUpPacketDiscard = upPacketDiscard;
        this.mUpMaxJitter = upMaxJitter;
        this.mUpAveJitter = upAveJitter;
        this.mUpMos = upMos;
        this.mUpDisorder = upDisorder;
        // No relation among the min, average and max Rtt is enforced. A caller passing minRtt 80,
        // aveRtt 50 and maxRtt 60 gets those three values back as they were given.
        this.mMinRtt = minRtt;
        this.mAveRtt = aveRtt;
        this.mMaxRtt = maxRtt;
        this.mRegLatency = regLatency;
        this.mInvLatency = invLatency;
        this.mByeLatency = byeLatency;
    }

    /**
     * The getters return the stored primitives, so callers get copies and cannot alter the
     * snapshot.
     */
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
     * Builds one line of the form NetworkConditionVoip{mResultCode=0,mDnPacketLoss=...}, listing
     * every field in declaration order with commas and no spaces. A field added to the class must
     * also be added here by hand, or it will not appear in the output.
     */
    @Override
    public String toString() {
        return "NetworkConditionVoip{" +
                "mResultCode=" + mResultCode +
                "," + "mDnPacketLoss=" + mDnPacketLoss +
                "," + "mDnPacketDiscard=" + mDnPacketDiscard +
                "," + "mDnMaxJitter=" + mDnMaxJitter +
                "," + "mDnAveJitter=" + mDnAveJitter +
                "," + "mDnMos=" + mDnMos +
                "," + "mDnDisorder=" + mDnDisorder +
                "," + "mUpPacketLoss=" + mUpPacketLoss +
                "," + "mUpPacketDiscard=" + mUpPacketDiscard +
                "," + "mUpMaxJitter=" + mUpMaxJitter +
                "," + "mUpAveJitter=" + mUpAveJitter +
                "," + "mUpMos=" + mUpMos +
                "," + "mUpDisorder=" + mUpDisorder +
                "," + "mMinRtt=" + mMinRtt +
                "," + "mAveRtt=" + mAveRtt +
                "," + "mMaxRtt=" + mMaxRtt +
                "," + "mRegLatency=" + mRegLatency +
                "," + "mInvLatency=" + mInvLatency +
                "," + "mByeLatency=" + mByeLatency +
                "}";
    }

}
