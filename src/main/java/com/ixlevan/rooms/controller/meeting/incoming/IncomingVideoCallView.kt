package com.ixlevan.rooms.controller.meeting.incoming

import com.selvedex.core.rcv.IIncomingVideoCallViewModel
import com.selvedex.uikit.base.AliveCheckable

/**
 * View contract driven by IncomingVideoCallPresenter; AliveCheckable lets callers check the view
 * is still usable before calling in.
 */
interface IncomingVideoCallView : AliveCheckable {

    /**
     * Notify the incoming call view to dismiss
     */
    fun dismiss()

    /**
     * Notify the incoming call view to update the auto dismiss banner
     */
    fun showAutoDismissCountdown(remainedSeconds: Int)

    /**
     * Update view model binding
     */
    fun inComingVideoCallViewModelUpdate(viewModel: IIncomingVideoCallViewModel?)

    /**
     * Notify the incoming call view to update the answer text
     */
    fun showAnswerButton()

    /**
     * Notify the incoming call to show or gone unmute tip
     * @param isMuted whether the audio is muted
     * @param isAllowUnmute whether unmuting is allowed
     */
    fun audioStateChanged(isMuted: Boolean, isAllowUnmute: Boolean)

    /**
     * Notify the incoming view to join the meeting with the given meeting info
     */
    fun onJoinMeeting(isAudioJoin: Boolean, meetingId: String, pstn: String?, code: String?)

    /**
     * Notify the incoming view about the joining meeting result
     */
    fun onJoinResult(succeed: Boolean)

}
