/*
 * Requests a simultaneous sign-out through a rooms UI controller and passes itself as the
 * callback; onResult calls onSignOutSuccess only for STATUS_OK and onSignOutFailure otherwise.
 */
package com.ixlevan.rooms.common.meeting2

import com.selvedex.core.rcv.ICommunicationCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRoomsUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class SimultaneousSignOutCallback(private val view: SimultaneousSignOutListener) : ICommunicationCallback() {
    private val uiController: IRoomsUiController = RoomsUiControllers.createRoomsUiController(null, view)

    override fun onResult(iMeetingError: IMeetingError?) {
        // A null error, or an error whose type is null, falls to the else branch and counts as a
        // failure.
        when (iMeetingError?.type()) {
            MeetingErrorType.STATUS_OK -> view.onSignOutSuccess()
            else -> view.onSignOutFailure()
        }
    }

    fun signOut() {
        uiController.simultaneousSignOut(this)
    }
}
