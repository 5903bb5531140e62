/*
 * Four network quality levels that NQIView turns into drawable states.
 */
package com.ixlevan.rooms.host.widget.nqi

enum class Status {
    GOOD,
    MEDIUM,
    POOR,
    DISCONNECTED
}
