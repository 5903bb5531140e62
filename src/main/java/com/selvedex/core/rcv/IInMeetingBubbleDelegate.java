/*
 * Receives in-meeting bubble events: a waiting-room update with a participant count and display
 * name, or a chat message.
 */
package com.selvedex.core.rcv;

public abstract class IInMeetingBubbleDelegate
{
    public abstract void onWaitingRoomBubble(int participantCount, String waitingRoomDisplayName);

    public abstract void onMessage(ChatMessage message);
}
