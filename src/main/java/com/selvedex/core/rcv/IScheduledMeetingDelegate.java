/*
 * Java-implemented callbacks for scheduled-meeting events, registered through
 * IScheduledMeetingUiController.setDelegate: auto-start and auto-stop setting changes, meeting
 * start and stop, and countdowns before each.
 */
package com.selvedex.core.rcv;

public abstract class IScheduledMeetingDelegate {
    public abstract void onAutoStartMeetingSettingUpdate(boolean enabled);

    public abstract void onAutoStopMeetingSettingUpdate(boolean enabled);

    public abstract void onMeetingStart(String id, String name, String detail);

    public abstract void onMeetingStop();

    public abstract void onMeetingWillStartIn(int remaining, String name);

    public abstract void onMeetingWillStopIn(int remaining);
}
