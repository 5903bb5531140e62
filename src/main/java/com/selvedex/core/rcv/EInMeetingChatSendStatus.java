/*
 * Chat send state: NONE, SUCCESS, FAIL, or still INPROGRESS.
 */
package com.selvedex.core.rcv;

public enum EInMeetingChatSendStatus {
    NONE,
    SUCCESS,
    FAIL,
    INPROGRESS
}
