/*
 * Callbacks the speaker volume presenter uses to drive its on-screen volume control.
 */
package com.ixlevan.rooms.controller.meeting.ui.speakerVolume

import com.selvedex.uikit.base.AliveCheckable

internal interface SpeakerVolumeView : AliveCheckable {
    fun setVolume(volume: Int)
    fun onSpeakerResult(result: Boolean)
    fun setSeekBarVisible(visible: Boolean)
}
