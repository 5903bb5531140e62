/*
 * BOTH is chosen when the version check finds both apps out of date.
 */
package com.ixlevan.rooms.common.upgrade

/** Which side of the room an upgrade is for. */
enum class ControllerRole {
    CONTROLLER,
    HOST,
    BOTH
}
