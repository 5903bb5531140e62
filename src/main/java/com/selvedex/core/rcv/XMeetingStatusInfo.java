/*
 * Captures a meeting's status in one object: identifiers and join details as strings, four boolean
 * flags, and speaker and microphone volumes as floats. The constructor fixes all ten values, the
 * getters read them, and toString prints every field in declaration order.
 */
package com.selvedex.core.rcv;

public final class XMeetingStatusInfo {
    final String meetingId;

    final String password;

    final String joinUrl;

    /**
     * The four flags are independent. Nothing here stops isScreenSharing and isPresentation from
     * both being true.
     */
    final boolean isAudioMute;

    final boolean isVideoMute;

    final boolean isScreenSharing;

    final boolean isPresentation;

    final String sessionId;

    /**
     * Volumes are not range-checked, so any float, negative or NaN included, is stored as given.
     */
    final float speakerVolume;

    final float microphoneVolume;

    /**
     * Ten positional parameters with runs of booleans and floats. Swapping two flags or the two
     * volumes still compiles, so the call must follow the field order.
     */
    public XMeetingStatusInfo(String meetingId, String password, String joinUrl,
            boolean isAudioMute, boolean isVideoMute, boolean isScreenSharing,
            boolean isPresentation, String sessionId, float speakerVolume,
            float microphoneVolume) {
        this.meetingId = meetingId;
        this.password = password;
        this.joinUrl = joinUrl;
        this.isAudioMute = isAudioMute;
        this.isVideoMute = isVideoMute;
        this.isScreenSharing = isScreenSharing;
        this.isPresentation = isPresentation;
        this.sessionId = sessionId;
        this.speakerVolume = speakerVolume;
        this.microphoneVolume = microphoneVolume;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getPassword() {
        return password;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public boolean getIsAudioMute() {
        return isAudioMute;
    }

    public boolean getIsVideoMute() {
        return isVideoMute;
    }

    public boolean getIsScreenSharing() {
        return isScreenSharing;
    }

    public boolean getIsPresentation() {
        return isPresentation;
    }

    public String getSessionId() {
        return sessionId;
    }

    public float getSpeakerVolume() {
        return speakerVolume;
    }

    public float getMicrophoneVolume() {
        return microphoneVolume;
    }

    /**
     * Floats print in Java's default form, so a volume of 1 prints as 1.0.
     */
    @Override
    public String toString() {
        return "XMeetingStatusInfo{"
                + "meetingId=" + meetingId
                + ",password=" + password
                + ",joinUrl=" + joinUrl
                + ",isAudioMute=" + isAudioMute
                + ",isVideoMute=" + isVideoMute
                + ",isScreenSharing=" + isScreenSharing
                + ",isPresentation=" + isPresentation
                + ",sessionId=" + sessionId
                + ",speakerVolume=" + speakerVolume
                + ",microphoneVolume=" + microphoneVolume
                + "}";
    }
}
