/*
 * Screen callbacks the mask presenter uses to show a titled mask or to close.
 */
package com.ixlevan.rooms.controller.mask

interface ControllerMaskView {
    fun showMask(title: String, content: String)
    fun close()
}
