package com.ixlevan.rooms.host.meetings.indicator

import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.base.AliveCheckable

/**
 * Main view of Meeting indicator
 */
interface MeetingIndicatorView : AliveCheckable, MeetingIndicatorControls {

    /**
     * Active participants count
     *
     * Refers to [MeetingIndicatorPresenter.participantListDelegate]
     */
    fun setActiveCount(count: Int)

    /**
     * Updates speaker view
     *
     * Refers to [MeetingIndicatorPresenter.speakingIndicatorDelegate]
     */
    fun updateSpeakingIndicator(
        iParticipant: IParticipant?,
        isSpeaker: Boolean = true
    )

    /**
     * Updates recording status icon
     */
    fun setRecordingState(status: RecordStatus)

    /**
     * Update meeting ID
     */
    fun setMeetingTitle(meetingId: String)

    /**
     * Enables or disables the indicator controls; the presenter passes false while the meeting is
     * a breakout room.
     */
    fun setControlsEnabled(enabled: Boolean)

    /**
     * Called when a presentation starts, including once on attach if one is already running.
     */
    fun onPresentationStarted()

    /**
     * Change mute icon status
     */
    fun setMuted(isMuted: Boolean)

    /**
     * Called when the communication service reports that the presentation has stopped.
     */
    fun onPresentationStopped()
}
