/*
 * Two-value action, ENABLE or DISABLE, for allowing chats.
 */
package com.selvedex.core.rcv;

/**
 * AllowChatsAction definition
 *
 */
public enum AllowChatsAction {
    ENABLE,
    DISABLE,
    ;
}
