/*
 * Compares two mask infos by type, enable flag, title and content; a null other is never equal.
 */
package com.ixlevan.rooms.controller.mask

import com.selvedex.core.rcf.ControllerMaskInfo

fun ControllerMaskInfo.isEqual(other: ControllerMaskInfo?): Boolean =
    other?.let {
        type == other.type && enable == other.enable && content == other.content && title == other.title
    } ?: false
