/*
 * Callbacks the avaction presenter uses to draw the audio and video buttons and to show blocked
 * warnings.
 */
package com.ixlevan.rooms.controller.meeting.ui.avaction

import com.selvedex.uikit.base.AliveCheckable

interface AVActionViewCallbacks : AliveCheckable {
    fun updateAudioAction(muted: Boolean, locked: Boolean, isEnabled: Boolean)
    fun updateVideoAction(muted: Boolean, locked: Boolean, isEnabled: Boolean)
    fun showVideoWarning()
    fun clear()
}
