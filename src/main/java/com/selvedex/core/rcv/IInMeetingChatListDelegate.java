/*
 * Notified when the in-meeting chat list changes and when a load finishes.
 */
package com.selvedex.core.rcv;

public abstract class IInMeetingChatListDelegate {
    public abstract void onInMeetingChatListUpdate();

    public abstract void onLoadInMeetingChatListComplete();
}
