/*
 * Two kinds of call, phone or video, with no further data.
 */
package com.ixlevan.rooms.common.meeting3

enum class CallType {
    PHONE_CALL,
    VIDEO_CALL
}
