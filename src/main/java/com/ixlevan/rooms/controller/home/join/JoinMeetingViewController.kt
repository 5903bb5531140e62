/*
 * A tap reads the typed id and stops silently if isValidMeetingId rejects it. When offline it
 * shows the no-network dialog; otherwise it strips the dashes. With no check view it joins at
 * once. Otherwise it starts a CheckMeetingIdPresenter whose view forwards every callback to the
 * check view and also joins when the id is valid.
 */
package com.ixlevan.rooms.controller.home.join

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.util.AlertDialogs
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction

/**
 * The join button of the join screen: a valid id typed while online is checked through the check
 * view when there is one, and the meeting screen opens with it once the id is found valid, in
 * place of the join screen.
 */
class JoinMeetingViewController(
    joinView: View,
    private val meetingIdView: EditText,
    private val checkMeetingIdView: CheckMeetingIdView?,
    private val activity: Activity,
    private val lifecycle: Lifecycle
) {
    // The check's callback and its view are held only weakly while the core checks: the screen keeps them.
    private var checkMeetingIdPresenter: CheckMeetingIdPresenter? = null

    init {
        joinView.setOnClickListener { onJoinClicked() }
    }

    private fun onJoinClicked() {
        val typed = meetingIdView.text.toString()
        if (!isValidMeetingId(typed)) return
        if (!NetworkUtil.hasNetwork(activity)) {
            AlertDialogs.showNoNetworkDialog(activity, null, lifecycle)
            return
        }
        // The dashes are only formatting; the meeting id itself has none.
        val meetingId = typed.replace("-", "")
        val checkView = checkMeetingIdView ?: return join(meetingId)
        // Replacing the field on every tap keeps the latest check strongly reachable for as long
        // as this controller lives.
        checkMeetingIdPresenter = CheckMeetingIdPresenter(object : CheckMeetingIdView by checkView {
            override fun onMeetingIdValid() {
                checkView.onMeetingIdValid()
                join(meetingId)
            }
        }).apply { checkMeetingId(meetingId) }
    }

    private fun join(meetingId: String) {
        ControllerMeetingActivity.start(activity, MeetingAction.Join(meetingId))
        // Because the join screen is finished, going back from the meeting screen does not return
        // to it.
        activity.finish()
    }
}
