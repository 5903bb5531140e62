/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixlevan.rooms.common.meeting.join;

public final class MeetingStatusSwitchMap {
}
