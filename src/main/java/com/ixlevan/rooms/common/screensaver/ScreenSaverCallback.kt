/*
 * Callbacks a screen registers to hear when attract mode starts and ends.
 */
package com.ixlevan.rooms.common.screensaver

interface ScreenSaverCallback {
    fun enterAttractMode()
    fun onLeaveAttractMode()
}
