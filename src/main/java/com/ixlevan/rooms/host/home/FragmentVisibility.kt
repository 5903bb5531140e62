/*
 * Lets the activity show or hide the indicator fragment without knowing its type.
 */
package com.ixlevan.rooms.host.home

interface FragmentVisibility {
    fun show()
    fun hide()
}
