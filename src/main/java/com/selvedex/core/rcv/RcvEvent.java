/*
 * Immutable event value holding a meeting id, UI action, name, level, message, server time,
 * display priority and a set of owners, with equals and hashCode based on these values. Both
 * methods dereference every field except owner, so every other field must be non-null, while owner
 * may be null. The owner set is stored and returned as the same EnumSet reference, so mutating it
 * after construction changes the event's equality and hash.
 */
package com.selvedex.core.rcv;

import java.util.EnumSet;
import java.util.Objects;

public final class RcvEvent {
    final String meetingId;

    final RcvEventUiAction uiAction;

    final RcvEventName name;


    // event level
    final RcvEventLevel level;

    // event message
    final String message;

    // reserved
    final String reserved;

    // service send time
    final String severTime;

    // display priority
    final RcvEventDisplayPriority displayPriority;

    // owner
    final EnumSet<RcvEventOwner> owner;

    public RcvEvent(
            String meetingId,
            RcvEventUiAction uiAction,
            RcvEventName name,
            RcvEventLevel level,
            String message,
            String reserved,
            String severTime,
            RcvEventDisplayPriority displayPriority,
            EnumSet<RcvEventOwner> owner) {
        this.meetingId = meetingId;
        this.uiAction = uiAction;
        this.name = name;
        this.level = level;
        this.message = message;
        this.reserved = reserved;
        this.severTime = severTime;
        this.displayPriority = displayPriority;
        this.owner = owner;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public RcvEventUiAction getUiAction() {
        return uiAction;
    }

    public RcvEventName getName() {
        return name;
    }

    public RcvEventLevel getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getReserved() {
        return reserved;
    }

    public String getSeverTime() {
        return severTime;
    }

    public RcvEventDisplayPriority getDisplayPriority() {
        return displayPriority;
    }

    /**
     * Returns the stored set itself, not a copy. Changing it alters this event's hashCode, which
     * breaks lookup if the event is held in a hash-based collection.
     */
    public EnumSet<RcvEventOwner> getOwner() {
        return owner;
    }

    @Override
    public boolean equals(Object other) {
        // Null and objects of other types give false.
        if (!(other instanceof RcvEvent)) {
            return false;
        }
        RcvEvent o = (RcvEvent) other;
        // Strings compare by content and enums by identity. owner uses Objects.equals, so two null
        // sets are equal, and two EnumSets are equal when they hold the same constants.
        return this.meetingId.equals(o.meetingId) &&
                this.uiAction == o.uiAction &&
                this.name == o.name &&
                this.level == o.level &&
                this.message.equals(o.message) &&
                this.reserved.equals(o.reserved) &&
                this.severTime.equals(o.severTime) &&
                this.displayPriority == o.displayPriority &&
                Objects.equals(this.owner, o.owner);
    }

    @Override
    public int hashCode() {
        // As in equals, owner is handled null-tolerantly via Objects.hashCode.
        int __h = 17;
        __h = 31 * __h + meetingId.hashCode();
        // Enum hashCode is identity-based, so this hash can differ between JVM runs, while
        // equality stays the same.
        __h = 31 * __h + uiAction.hashCode();
        __h = 31 * __h + name.hashCode();
        __h = 31 * __h + level.hashCode();
        __h = 31 * __h + message.hashCode();
        __h = 31 * __h + reserved.hashCode();
        __h = 31 * __h + severTime.hashCode();
        __h = 31 * __h + displayPriority.hashCode();
        __h = 31 * __h + Objects.hashCode(owner);
        return __h;
    }

    @Override
    public String toString() {
        // owner prints in set form, and an empty set prints as owner=[].
        return "RcvEvent{" +
                "meetingId=" + meetingId + "," +
                "uiAction=" + uiAction + "," +
                "name=" + name + "," +
                "level=" + level + "," +
                "message=" + message + "," +
                "reserved=" + reserved + "," +
                "severTime=" + severTime + "," +
                "displayPriority=" + displayPriority + "," +
                "owner=" + owner +
                "}";
    }
}
