/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixlevan.rooms.common.meeting.upcoming2;

public final class JoinNowStatusSwitchMap {
}
