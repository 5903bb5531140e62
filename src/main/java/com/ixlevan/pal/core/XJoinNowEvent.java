/*
 * Holds one calendar event as a flat, read-only record: identifiers, title, times, attendee flags,
 * reply addresses and a list of actions. The constructor takes all seventeen values by position,
 * and each getter returns its field unchanged. No value is checked or defaulted, and no list is
 * copied on the way in or on the way out.
 */
package com.ixlevan.pal.core;

import java.util.ArrayList;

public final class XJoinNowEvent {
    final String eventIdentifier;
    final String eventInstanceIdentifier;
    final String title;
    final String location;
    /**
     * Start, end and alert times are plain longs with no unit set here and no ordering enforced,
     * so an endTime earlier than startTime is accepted as given.
     */
    final long startTime;
    final long endTime;
    final long alertTime;
    final String notes;
    final String color;
    final boolean isAllDay;
    final boolean isUserAcceptedEvent;
    final boolean hasMultiAttendees;
    /**
     * The caller's list object is stored, not copied, so later changes to it show through
     * getReplyEmails and toString.
     */
    final ArrayList<String> replyEmails;
    final boolean isCurrentUserOrganizer;
    final String organizer;
    final boolean isRepeated;
    /**
     * Each element describes one action for this event; nothing here rejects a null or empty list.
     */
    final ArrayList<XJoinNowEventAction> eventActions;

    /**
     * Argument order must match the field order exactly; several neighbouring parameters share a
     * type (strings, longs, booleans), so a swap, such as passing endTime where startTime belongs,
     * still compiles.
     */
    public XJoinNowEvent(String eventIdentifier, String eventInstanceIdentifier, String title, String location, long startTime, long endTime, long alertTime, String notes, String color, boolean isAllDay, boolean isUserAcceptedEvent, boolean hasMultiAttendees, ArrayList<String> replyEmails, boolean isCurrentUserOrganizer, String organizer, boolean isRepeated, ArrayList<XJoinNowEventAction> eventActions) {
        this.eventIdentifier = eventIdentifier;
        this.eventInstanceIdentifier = eventInstanceIdentifier;
        this.title = title;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.alertTime = alertTime;
        this.notes = notes;
        this.color = color;
        this.isAllDay = isAllDay;
        this.isUserAcceptedEvent = isUserAcceptedEvent;
        this.hasMultiAttendees = hasMultiAttendees;
        this.replyEmails = replyEmails;
        this.isCurrentUserOrganizer = isCurrentUserOrganizer;
        this.organizer = organizer;
        this.isRepeated = isRepeated;
        this.eventActions = eventActions;
    }

    public String getEventIdentifier() {
        return eventIdentifier;
    }

    public String getEventInstanceIdentifier() {
        return eventInstanceIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getAlertTime() {
        return alertTime;
    }

    public String getNotes() {
        return notes;
    }

    public String getColor() {
        return color;
    }

    public boolean getIsAllDay() {
        return isAllDay;
    }

    public boolean getIsUserAcceptedEvent() {
        return isUserAcceptedEvent;
    }

    public boolean getHasMultiAttendees() {
        return hasMultiAttendees;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes addresses changes this
     * event as well.
     */
    public ArrayList<String> getReplyEmails() {
        return replyEmails;
    }

    public boolean getIsCurrentUserOrganizer() {
        return isCurrentUserOrganizer;
    }

    public String getOrganizer() {
        return organizer;
    }

    public boolean getIsRepeated() {
        return isRepeated;
    }

    public ArrayList<XJoinNowEventAction> getEventActions() {
        return eventActions;
    }

    /**
     * Builds one line that holds every field; lists print through their own toString, as in [a,
     * b], and null fields print as null.
     */
    @Override
    public String toString() {
        return "XJoinNowEvent{"+
            "eventIdentifier="+ eventIdentifier +
            ",eventInstanceIdentifier="+ eventInstanceIdentifier +
            ",title="+ title +
            ",location="+ location +
            ",startTime="+ startTime +
            ",endTime="+ endTime +
            ",alertTime="+ alertTime +
            ",notes="+ notes +
            ",color="+ color +
            ",isAllDay="+ isAllDay +
            ",isUserAcceptedEvent="+ isUserAcceptedEvent +
            ",hasMultiAttendees="+ hasMultiAttendees +
            ",replyEmails="+ replyEmails +
            ",isCurrentUserOrganizer="+ isCurrentUserOrganizer +
            ",organizer="+ organizer +
            ",isRepeated="+ isRepeated +
            ",eventActions="+ eventActions +
        "}";
    }
}
