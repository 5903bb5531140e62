/*
 * Pairs the mAudioRtp and mAudioRtcp NetworkConnectionStats references in an immutable holder
 * whose toString nests each one's own toString.
 */
package com.ixlevan.rtc;

public final class SessionStats {
    final NetworkConnectionStats mAudioRtp;
    final NetworkConnectionStats mAudioRtcp;

    /**
     * Both references are stored without null checks, and toString prints null for a missing one.
     */
    public SessionStats(NetworkConnectionStats audioRtp, NetworkConnectionStats audioRtcp) {
        this.mAudioRtp = audioRtp;
        this.mAudioRtcp = audioRtcp;
    }

    public NetworkConnectionStats getAudioRtp() {
        return mAudioRtp;
    }

    public NetworkConnectionStats getAudioRtcp() {
        return mAudioRtcp;
    }

    @Override
    public String toString(){
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("SessionStats{");
        stringBuilderResult.append("mAudioRtp=").append(mAudioRtp).append(",");
        stringBuilderResult.append("mAudioRtcp=").append(mAudioRtcp).append("}");
        return stringBuilderResult.toString();
    }
}
