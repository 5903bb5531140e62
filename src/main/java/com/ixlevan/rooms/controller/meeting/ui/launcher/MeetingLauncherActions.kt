/*
 * Declares two exit operations: leaving the meeting and finishing the hosting activity.
 */
package com.ixlevan.rooms.controller.meeting.ui.launcher

interface MeetingLauncherActions {

    fun exitMeeting(): Unit
    fun finishActivity(): Unit
}
