/*
 * Immutable pair of a chat ID and its chat type. It has toString but no equals or hashCode, so two
 * instances with the same values are still distinct as keys.
 */
package com.selvedex.core.rcv;

/*
 * 聊天信息集合
 */
public final class ChatMessageInfo {
    final String chatId;
    final EInMeetingChatDescribeType chatType;

    public ChatMessageInfo(
            String chatId,
            EInMeetingChatDescribeType chatType) {
        this.chatId = chatId;
        // Both fields are stored as given; null is neither rejected nor replaced.
        this.chatType = chatType;
    }

    /*
     * 获取聊天Id
     */
    public String getChatId() {
        return chatId;
    }

    /*
     * 获取聊天类型
     */
    public EInMeetingChatDescribeType getChatType() {
        return chatType;
    }

    @Override
    public String toString() {
        return "ChatMessageInfo{"
                + "chatId=" + chatId + ","
                + "chatType=" + chatType
                + "}";
    }
}
