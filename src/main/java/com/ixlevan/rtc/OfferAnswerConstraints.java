/*
 * Holds five boolean switches, receiveAudio, receiveVideo, voiceActivityDetection, restartIce and
 * rtpMux. They are fixed at construction and read through getters or toString.
 */
package com.ixlevan.rtc;

public final class OfferAnswerConstraints {

    /*package*/ final boolean mReceiveAudio;

    /*package*/ final boolean mReceiveVideo;

    /*package*/ final boolean mVoiceActivityDetection;

    /*package*/ final boolean mRestartIce;

    /*package*/ final boolean mRtpMux;

    /**
     * All five parameters are boolean and positional, so swapping, say, restartIce and rtpMux
     * still compiles; keep the declared order. Every combination is accepted, including all false.
     */
    public OfferAnswerConstraints(
            boolean receiveAudio,
            boolean receiveVideo,
            boolean voiceActivityDetection,
            boolean restartIce,
            boolean rtpMux) {
        this.mReceiveAudio = receiveAudio;
        this.mReceiveVideo = receiveVideo;
        this.mVoiceActivityDetection = voiceActivityDetection;
        this.mRestartIce = restartIce;
        this.mRtpMux = rtpMux;
    }

    /**
     * These getters use get rather than is in their names and return the stored flag unchanged.
     */
    public boolean getReceiveAudio() {
        return mReceiveAudio;
    }

    public boolean getReceiveVideo() {
        return mReceiveVideo;
    }

    public boolean getVoiceActivityDetection() {
        return mVoiceActivityDetection;
    }

    public boolean getRestartIce() {
        return mRestartIce;
    }

    public boolean getRtpMux() {
        return mRtpMux;
    }

    @Override
    public String toString() {
        return "OfferAnswerConstraints{" +
                "mReceiveAudio=" + mReceiveAudio +
                "," + "mReceiveVideo=" + mReceiveVideo +
                "," + "mVoiceActivityDetection=" + mVoiceActivityDetection +
                "," + "mRestartIce=" + mRestartIce +
                "," + "mRtpMux=" + mRtpMux +
                "}";
    }

}
