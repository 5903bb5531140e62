/*
 * Contract the record controller implements so the presenter can push the recording duration, the
 * recording or paused state, the share dialog, and errors.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.base.AliveCheckable

interface MeetingRecordDisplay : AliveCheckable {
    fun updateDuration(duration: String)
    fun toggleRecording()
    fun showRecordingDialog()
    fun showRecordingError(error: MeetingErrorType, isRecording: Boolean)
    fun showPausedTime(duration: String)
    fun showRecordingTime(duration: String)
}
