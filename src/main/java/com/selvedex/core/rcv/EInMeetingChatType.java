/*
 * Four chat kinds: UNKNOWN, public, private, and broadcast chat.
 */
package com.selvedex.core.rcv;

public enum EInMeetingChatType {
    UNKNOWN,
    PUBLIC_CHAT,
    PRIVATE_CHAT,
    BROADCAST_CHAT
}
