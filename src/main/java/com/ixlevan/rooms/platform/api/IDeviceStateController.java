package com.ixlevan.rooms.platform.api;

/**
 * Pushes the current meeting state to the host device.
 */
public interface IDeviceStateController {

    /**
     * Current is in meeting state
     */
    void notifyInMeeting();

    /**
     * Current is in meeting sharing phone screen mode
     */
    void notifyInMeetingSharing();

    /**
     * Current is in no meeting state
     */
    void notifyMeetingIdle();

    /**
     * Reports mute state alongside the meeting state notifications.
     */
    void notifyAudioMuted(boolean isMuted);

    void notifyVideoMuted(boolean isMuted);
}
