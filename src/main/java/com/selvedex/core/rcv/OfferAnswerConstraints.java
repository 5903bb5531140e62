/*
 * Immutable holder for four boolean options, fixed in the constructor and read through getters or
 * directly as package-private fields. It does not override equals or hashCode, so two instances
 * with the same flags are still unequal.
 */
package com.selvedex.core.rcv;

public final class OfferAnswerConstraints {

    final boolean receiveAudio;

    final boolean receiveVideo;

    final boolean voiceActivityDetection;

    final boolean restartIce;

    public OfferAnswerConstraints(
            boolean receiveAudio,
            boolean receiveVideo,
            boolean voiceActivityDetection,
            boolean restartIce) {
        this.receiveAudio = receiveAudio;
        this.receiveVideo = receiveVideo;
        this.voiceActivityDetection = voiceActivityDetection;
        this.restartIce = restartIce;
    }

    public boolean getReceiveAudio() {
        return receiveAudio;
    }

    public boolean getReceiveVideo() {
        return receiveVideo;
    }

    public boolean getVoiceActivityDetection() {
        return voiceActivityDetection;
    }

    public boolean getRestartIce() {
        return restartIce;
    }

    @Override
    public String toString() {
        // Prints every flag as name=value, for example receiveAudio=true, with commas and no
        // spaces between entries.
        return "OfferAnswerConstraints{" +
                "receiveAudio=" + receiveAudio + "," +
                "receiveVideo=" + receiveVideo + "," +
                "voiceActivityDetection=" + voiceActivityDetection + "," +
                "restartIce=" + restartIce +
                "}";
    }
}
