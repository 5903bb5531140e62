package com.ixlevan.rooms.host.meetings.indicator

/**
 * Visibility callbacks that the view receives from the user showing or hiding the indicator.
 */
interface MeetingIndicatorControls {

    /**
     * If user shows meeting indicator
     */
    fun onViewShown()

    /**
     * If user hides meeting indicator
     */
    fun onViewHidden()
}
