/*
 * Immutable record of a meeting id, password, title and the audio and video connect options with
 * their mute flags; the constructor stores each argument unchanged and the getters return them.
 */
package com.selvedex.core.rcv;

public final class MeetSwitchInfo {
    final String meetId;
    final String password;
    final String meetTitle;
    final EAudioConnectOption audioOption;
    /**
     * Boxed Boolean, so this flag can be null as well as true or false; videoMute below works the
     * same way, unlike a primitive boolean field.
     */
    final Boolean audioMute;
    final EVideoConnectOption videoOption;
    final Boolean videoMute;

    public MeetSwitchInfo(
            String meetId,
            String password,
            String meetTitle,
            EAudioConnectOption audioOption,
            Boolean audioMute,
            EVideoConnectOption videoOption,
            Boolean videoMute)
    {
        this.meetId = meetId;
        this.password = password;
        this.meetTitle = meetTitle;
        this.audioOption = audioOption;
        this.audioMute = audioMute;
        this.videoOption = videoOption;
        this.videoMute = videoMute;
    }

    public String getMeetId() {
        return this.meetId;
    }

    public String getPassword() {
        return this.password;
    }

    public String getMeetTitle() {
        return this.meetTitle;
    }

    public EAudioConnectOption getAudioOption() {
        return this.audioOption;
    }

    public Boolean getAudioMute() {
        return this.audioMute;
    }

    public EVideoConnectOption getVideoOption() {
        return this.videoOption;
    }

    public Boolean getVideoMute() {
        return this.videoMute;
    }

    @Override
    public String toString() {
        // Renders every field as name=value in declaration order between braces; a null field
        // prints as the text null.
        return "MeetSwitchInfo" + "{" + "meetId=" + meetId + "," + "password=" + password + "," + "meetTitle=" + meetTitle + "," + "audioOption=" + audioOption + "," + "audioMute=" + audioMute + "," + "videoOption=" + videoOption + "," + "videoMute=" + videoMute + "}";
    }
}
