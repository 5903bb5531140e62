/*
 * Callback that reports one enabled or disabled state as a boolean.
 */
package com.ixlevan.rooms.common.call

fun interface BooleanCallback {
    fun onEnabledChanged(enabled: Boolean)
}
