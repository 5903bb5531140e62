/*
 * Immutable chat message record holding the ID, sender, time, content, chat type, source and a
 * breakout-rooms flag. The constructor stores each argument as given, without checks. No equals or
 * hashCode is defined, so two instances compare by identity even when every field matches.
 */
package com.selvedex.core.rcv;

/*
 * 聊天消息
 */
public final class ChatMessage {
    final String chatId;
    final String sender;
    /**
     * Time is held as a plain string; it is never parsed or validated here.
     */
    final String time;
    final String content;
    final EInMeetingChatDescribeType chatType;
    /**
     * Records which ChatMessageSource path delivered the message: push, load, or lost-message
     * check.
     */
    final ChatMessageSource source;
    final boolean breakoutRoomsOpen;

    public ChatMessage(
            String chatId,
            String sender,
            String time,
            String content,
            EInMeetingChatDescribeType chatType,
            ChatMessageSource source,
            boolean breakoutRoomsOpen) {
        this.chatId = chatId;
        this.sender = sender;
        this.time = time;
        this.content = content;
        this.chatType = chatType;
        this.source = source;
        // Stored alongside the message data with no effect on the other fields.
        this.breakoutRoomsOpen = breakoutRoomsOpen;
    }

    /*
     * 获取消息Id
     */
    public String getChatId() {
        return chatId;
    }

    /*
     * 获取发送者
     */
    public String getSender() {
        return sender;
    }

    /*
     * 获取日期
     */
    public String getTime() {
        return time;
    }

    /*
     * 获取内容
     */
    public String getContent() {
        return content;
    }

    /*
     * 获取chat类型
     */
    public EInMeetingChatDescribeType getChatType() {
        return chatType;
    }

    public ChatMessageSource getSource() {
        return source;
    }

    public boolean getBreakoutRoomsOpen() {
        return breakoutRoomsOpen;
    }

    @Override
    public String toString() {
        // Prints content in full, so logging this string also logs the message text.
        return "ChatMessage{"
                + "chatId=" + chatId + ","
                + "sender=" + sender + ","
                + "time=" + time + ","
                + "content=" + content + ","
                + "chatType=" + chatType + ","
                + "source=" + source + ","
                + "breakoutRoomsOpen=" + breakoutRoomsOpen
                + "}";
    }
}
