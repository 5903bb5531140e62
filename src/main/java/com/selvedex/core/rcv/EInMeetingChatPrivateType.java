/*
 * Private chat counterpart kind: UNKNOWN, HOST, or PARTICIPANT.
 */
package com.selvedex.core.rcv;

public enum EInMeetingChatPrivateType {
    UNKNOWN,
    HOST,
    PARTICIPANT
}
