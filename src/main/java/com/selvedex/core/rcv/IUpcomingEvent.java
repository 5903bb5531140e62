/*
 * Immutable record of one upcoming event: the constructor stores all thirteen values as given, and
 * each getter returns its field unchanged. Nothing is validated, so null strings or enums and an
 * endTime earlier than startTime pass straight through.
 */
package com.selvedex.core.rcv;

public final class IUpcomingEvent {
    /**
     * The fields are final and package-private, so classes in this package can read them directly
     * without the getters, and none can be reassigned after construction.
     */
    final String id;
    final String title;
    final boolean allDay;
    final long startTime;
    final long endTime;
    final String conferenceLocation;
    final EUpcomingEventStatus status;
    final boolean userIsHost;
    final String eventHost;
    final boolean userIsInvited;
    final EUpcomingEventDisplayStyle displayStyle;
    final String meetingPwd;
    final EJoinAction joinAction;

    /**
     * Arguments must follow the field order exactly; startTime and endTime are adjacent longs and
     * most other values are Strings or booleans, so swapping two arguments of the same type still
     * compiles.
     */
    public IUpcomingEvent(String id, String title, boolean allDay, long startTime, long endTime, String conferenceLocation, EUpcomingEventStatus status, boolean userIsHost, String eventHost, boolean userIsInvited, EUpcomingEventDisplayStyle displayStyle, String meetingPwd, EJoinAction joinAction) {
        this.id = id;
        this.title = title;
        this.allDay = allDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.conferenceLocation = conferenceLocation;
        this.status = status;
        this.userIsHost = userIsHost;
        this.eventHost = eventHost;
        this.userIsInvited = userIsInvited;
        this.displayStyle = displayStyle;
        this.meetingPwd = meetingPwd;
        this.joinAction = joinAction;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getConferenceLocation() {
        return conferenceLocation;
    }

    public EUpcomingEventStatus getStatus() {
        return status;
    }

    public boolean getUserIsHost() {
        return userIsHost;
    }

    public String getEventHost() {
        return eventHost;
    }

    public boolean getUserIsInvited() {
        return userIsInvited;
    }

    public EUpcomingEventDisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }

    public EJoinAction getJoinAction() {
        return joinAction;
    }
}
