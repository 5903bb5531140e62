/*
 * Three origins of a chat message: pushed through PubNub, fetched by load, or fetched by a
 * lost-message check.
 */
package com.selvedex.core.rcv;

/**
 * 聊天消息来源
 */
public enum ChatMessageSource {
    PUSH_FROM_PUBNUB,
    FETCH_BY_LOAD,
    FETCH_BY_CHECK_LOST,
    ;
}
