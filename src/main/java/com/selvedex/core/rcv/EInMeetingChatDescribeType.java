/*
 * Four chat audience descriptions: UNKNOWN, EVERYONE, THIS_ROOM, PRIVATE.
 */
package com.selvedex.core.rcv;

public enum EInMeetingChatDescribeType {
    UNKNOWN,
    EVERYONE,
    THIS_ROOM,
    PRIVATE
}
