/*
 * Single-method listener that reports a boolean toggle state, so it can be written as a lambda.
 */
package com.ixlevan.rooms.common.call

fun interface ToggleListener {
    fun onToggled(toggled: Boolean)
}
