/*
 * Content modes one display can show, worked out per display by the mode controller.
 */
package com.ixlevan.rooms.host.meetings.layout

enum class DisplayMode {
    PREVIEW,
    GALLERY,
    ACTIVE_SPEAKER,
    SHARING_CONTENT
}
