/*
 * Single-method predicate over an Android Display.
 */
package com.ixlevan.rooms.common.runtime

import android.view.Display

interface DisplayFilter {
    fun filterDisplay(display: Display): Boolean
}
