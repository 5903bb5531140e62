/*
 * Connects the invite screen to the meeting's invite-by-phone controller, which places and hangs
 * up calls. Each call result is turned into a view update: success hides the action view, no
 * answer dismisses, and every other result shows an alert. Callee details that must outlive a
 * fragment are kept in the companion object. checkCallState restores them only for the same
 * meeting ID.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

import com.selvedex.core.rcv.ECallResult
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IInviteByPhoneDelegate
import com.selvedex.core.rcv.IInviteByPhoneUiController
import com.selvedex.core.rcv.IRcvContact
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker

class InviteByPhonePresenter(view: MeetingInviteActionView, private var meetingId: String) {
    private var view: MeetingInviteActionView = view
    /**
     * The view is also passed as this controller's delegate, and either controller may be null.
     * Every use below is null-safe, so with no controller the calls do nothing and no result
     * arrives.
     */
    private val activeMeetingController: IActiveMeetingUiController? =
        RoomsUiControllers.createActiveMeetingUiControllerWithDelegate(meetingId, null, view)
    private val inviteController: IInviteByPhoneUiController?
    private var delegate: InviteDelegate

    init {
        inviteController = activeMeetingController?.createInviteByPhoneUiController()
        delegate = InviteDelegate()
        inviteController?.setDelegate(delegate)
    }

    private inner class InviteDelegate : IInviteByPhoneDelegate() {
        override fun onContactMatch(rcvContact: IRcvContact?) {
        }

        /**
         * Every non-success result, including null, is tracked as a failed invite before it is
         * mapped to a view action.
         */
        override fun onCallResult(result: ECallResult?) {
            if (result == ECallResult.SUCCESS) {
                view.hideActionView()
            } else {
                MeetingEventTracker.trackInviteByPhone(false)
                when (result) {
                    ECallResult.NO_ANSWER -> view.dismiss()

                    ECallResult.PHONE_NUMBER_INVITED -> {
                        view.showMessage(
                            R.string.meeting_invite_by_phone_alert_failed_title_in_progress,
                            R.string.meeting_invite_by_phone_alert_failed_content_invited_phone_other_room
                        )
                    }

                    ECallResult.NO_INTERNATIONAL_PERMISSION_WHOUT_MODERATOR -> {
                        view.showMessage(
                            R.string.meeting_invite_by_phone_alert_failed_title,
                            R.string.meeting_invite_by_phone_alert_failed_content_locked
                        )
                    }

                    ECallResult.CANNOT_DIAL_WITHOUT_MODERATOR -> {
                        view.showMessage(
                            R.string.meeting_invite_by_phone_alert_failed_title,
                            R.string.meeting_invite_by_phone_alert_failed_content_only_moderator
                        )
                    }

                    // All three number and region rejections share one alert message.
                    ECallResult.INVALIDATE_NUMBER, ECallResult.INVALIDATE_NUMBER_FORMAT, ECallResult.INVALIDATE_REGION -> {
                        view.showMessage(
                            R.string.meeting_invite_by_phone_alert_failed_title,
                            R.string.meeting_invite_by_phone_alert_invalidate_number
                        )
                    }

                    else -> {
                        view.showMessage(
                            R.string.meeting_invite_by_phone_alert_failed_title,
                            R.string.meeting_invite_by_phone_alert_failed_other
                        )
                    }
                }
            }
        }
    }

    /**
     * The number is matched and stored on the controller before call() is issued, so the call uses
     * it.
     */
    fun callNumber(phoneNum: String) {
        inviteController?.matchContactAndUpdateNum(phoneNum)
        inviteController?.call()
    }

    /**
     * Both branches can run: an active call is shown first, then any saved callee is applied or
     * discarded. For example, info saved for meeting "A" is cleared when this presenter's
     * meetingId is "B".
     */
    fun checkCallState() {
        if (inviteController?.calling == true) {
            view.showContact(inviteController?.contact, inviteController?.phoneNum)
        }
        pendingCallInfo?.let {
            // 仅恢复同一会议的呼叫信息
            if (it.meetingId.equals(meetingId)) {
                view.showCallerInfo(it)
            } else {
                clearCallInfo()
            }
        }
    }

    fun hangup() {
        inviteController?.hangup()
    }

    /**
     * Overwrites any previously saved callee, stamped with this presenter's meeting ID.
     */
    fun updateCallInfo(name: String, avatarUri: String, phoneNum: String) {
        pendingCallInfo = CallerInfo(
            meetingId = meetingId,
            name = name,
            avatarUrl = avatarUri,
            phoneNumber = phoneNum
        )
    }

    companion object {
        /**
         * Held in the companion object so it lasts beyond one presenter and fragment instance; the
         * dial and try-again paths clear it through clearCallInfo.
         */
        private var pendingCallInfo: CallerInfo? = null

        fun setCallInfo(callerInfo: CallerInfo?) {
            pendingCallInfo = callerInfo
        }

        fun clearCallInfo() {
            setCallInfo(null)
        }
    }
}
