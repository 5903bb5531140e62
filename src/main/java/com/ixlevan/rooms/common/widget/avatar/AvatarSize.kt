/*
 * Square pixel edge per size, used for headshot requests and image resizing.
 */
package com.ixlevan.rooms.common.widget.avatar

enum class AvatarSize(val size: Int) {
    SMALL(90),
    MEDIUM(180),
    LARGE(500),
}
