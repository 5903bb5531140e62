/*
 * Lists four call states: calling, connected, no answer and rejected.
 */
package com.ixlevan.rooms.common.meeting3

enum class CallStatus {
    CALLING,
    CALL_ON,
    NO_ANSWER,
    REJECT
}
