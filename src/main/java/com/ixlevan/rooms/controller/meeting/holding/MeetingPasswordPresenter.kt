/*
 * Links the password screen to the shared meeting service. It forwards the entered password and
 * reports a password error whenever the meeting holds for a password. The listener is added at
 * construction and stays until unregisterListener is called.
 */
package com.ixlevan.rooms.controller.meeting.holding

import com.selvedex.core.rcv.MeetingErrorType
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingStatus
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class MeetingPasswordPresenter(private val view: PasswordView) {

    private val stateListener = StateListener()

    init {
        ControllerServiceLocator.meetingService.addListener(stateListener)
    }

    fun submitPassword(password: String?) {
        // A null password is passed through unchanged.
        ControllerServiceLocator.meetingService.continueWithPassword(password)
    }

    fun unregisterListener() {
        ControllerServiceLocator.meetingService.removeListener(stateListener)
    }

    private inner class StateListener : MeetingErrorListener {

        override fun onStateChanged(oldState: MeetingState, newState: MeetingState) {
            // Only holding states matter; the cast below relies on this check.
            if (newState.status != MeetingStatus.HOLDING) return
            if ((newState as MeetingState.Holding).message.reason == MeetingErrorType.NEED_PASSWORD) {
                view.showPasswordError()
            }
        }
    }
}
