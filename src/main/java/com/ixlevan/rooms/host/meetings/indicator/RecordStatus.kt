/*
 * Recording states. NONE hides the record indicator, and the others choose its icon.
 */
package com.ixlevan.rooms.host.meetings.indicator

enum class RecordStatus {
    NONE,
    RECORDING,
    PAUSE
}
