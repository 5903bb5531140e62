/*
 * Lists the kinds of action an XJoinNowEventAction can carry; ACTION_NONE is the first constant.
 */
package com.ixlevan.pal.core;

public enum XJoinNowEventActionType {
    ACTION_NONE,
    ACTION_JOIN,
    ACTION_DIALIN,
    ACTION_CALL,
    ACTION_CONVERT,
    ACTION_REPLY,
    ACTION_VIEW,
    ACTION_SEND_MESSAGE,
    ACTION_MEET_ASSOCIATE,
}
