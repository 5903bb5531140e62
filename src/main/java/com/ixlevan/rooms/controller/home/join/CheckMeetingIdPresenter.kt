/*
 * Runs a meeting id check through AvUtils and turns the result into one view callback.
 * checkMeetingId first tells the view the check started, then passes AvUtils a lazily built result
 * callback, wrapped by CallbackWrapper together with the view. The result arrives later in
 * onCheckResult.
 */
package com.ixlevan.rooms.controller.home.join

import com.selvedex.core.rcv.AvUtils
import com.selvedex.core.rcv.ICheckMeetingIdCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.CallbackWrapper

class CheckMeetingIdPresenter(private val view: CheckMeetingIdView) {
    private val callback by lazy {
        object : ICheckMeetingIdCallback() {
            override fun onCheckResult(meetingId: String?, meetingErrorType: MeetingErrorType?) {
                Logger.d(TAG, "(CheckMeetingIdPresenter.kt:14) onCheckResult $meetingErrorType")

                // A null error type, or any type not matched here, falls to onDefaultError.
                when (meetingErrorType) {
                    MeetingErrorType.STATUS_OK -> view.onMeetingIdValid()
                    MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR -> view.onBridgeNotFound()
                    MeetingErrorType.TAP_LOCKED_CONFERENCE -> view.onLockedConference()
                    else -> {
                        view.onDefaultError()
                    }
                }
            }
        }
    }

    fun checkMeetingId(meetingId: String) {
        view.onCheckStarted()

        AvUtils.invalidMeetingCheck(
            meetingId,
            CallbackWrapper.wrapCheckMeetingIdCallback(callback, view)
        )
    }

    private companion object {
        const val TAG = "ControllerMeetingActivity"
    }
}
