/*
 * Binds a leave button to MeetingEndPresenter and acts as its view, showing fragment dialogs and
 * sending the dialog choices back to it. Meeting state updates pass the meeting id to the
 * presenter once the meeting is at least joined. Lifecycle destruction unregisters the presenter's
 * listener. Leaving the meeting screen is handed to the launcher actions.
 */
package com.ixlevan.rooms.controller.meeting.ui.end

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.util.ToastUtil
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.role.isShown
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.leave.LeaveMeetingDialogFragment
import com.ixlevan.rooms.controller.meeting.leave.LeaveMeetingListener
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.assignmoderator.AssignModeratorFragment
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingLauncherActions
import com.ixlevan.rooms.controller.widget.ToastHelper

class MeetingEndViewController(
    private val endView: View,
    private val fragmentManager: FragmentManager,
    private val controllerExitMeetingView: MeetingLauncherActions,
    lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle),
    DefaultLifecycleObserver,
    LeaveMeetingListener,
    MeetingEndView {
    /**
     * Kept so that each dialog choice can dismiss this dialog after the presenter has acted.
     */
    private var leaveMeetingDialog: LeaveMeetingDialogFragment? = null
    private val presenter = MeetingEndPresenter(this)
    /**
     * Kept so that a controller-down event can close this dialog while it is still showing.
     */
    private var assignModeratorDialog: AssignModeratorFragment? = null

    init {
        endView.setOnClickListener { presenter.onLeaveRequested() }
        // Observing the lifecycle is what makes onDestroy run and release the presenter's
        // listener.
        lifecycle.addObserver(this)
    }

    /**
     * A new dialog is created on each request and replaces the stored reference, and asHost is
     * passed to it unchanged.
     */
    override fun showLeaveMeetingDialog(asHost: Boolean) {
        LeaveMeetingDialogFragment.newInstance(asHost).also {
            it.listener = this@MeetingEndViewController
            leaveMeetingDialog = it
        }.show(fragmentManager, "LeaveMeetingDialogFragment")
    }

    /**
     * The presenter is told first and the dialog is dismissed afterwards, so the presenter may
     * open the assign-moderator dialog or exit before the dismiss happens.
     */
    override fun onLeave() {
        LogInsightActions.logAnnotationStart()
        presenter.onLeaveConfirmed()
        leaveMeetingDialog?.dismiss()
    }

    override fun onEndMeeting() {
        LogInsightActions.logShareCancel()
        presenter.onEndConfirmed()
        leaveMeetingDialog?.dismiss()
    }

    override fun onReturnToMain() {
        presenter.onLeaveAsHostConfirmed()
        leaveMeetingDialog?.dismiss()
    }

    override fun showAssignModeratorDialog() {
        // The empty string stands in when the state has no meeting id, and the block given to
        // setDialogConfig calls back to the presenter to finish the pending leave or return.
        AssignModeratorFragment.newInstance(state.getMeetingId() ?: "").also {
            assignModeratorDialog = it
            it.setDialogConfig {
                presenter.onModeratorDialogDismissed()
            }
        }.show(fragmentManager, "AssignModeratorDialogFragment")
    }

    override fun exitMeeting() {
        controllerExitMeetingView.exitMeeting()
    }

    /**
     * Acts only while the assign dialog is showing: it closes the dialog, shows a toast, and
     * leaves without asking for a moderator.
     */
    override fun showAssignModeratorRequired() {
        if (assignModeratorDialog?.isShown() == true) {
            assignModeratorDialog?.dismiss()
            ToastHelper.showMessage(endView.context, ToastUtil.ToastType.COMMON, endView.context.getString(R.string.unable_to_assign_a_moderator))
            presenter.leaveMeeting()
        }
    }

    /**
     * Initialises the presenter again on every qualifying state change; states below joined, or
     * with no id, keep the previous UI controller.
     */
    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        if (state.isAtLeastJoined) {
            state.getMeetingId()?.let {
                presenter.initMeeting(it)
            }
        }
    }

    /**
     * Leaves through the meeting service with its default action and does not call exitMeeting or
     * the presenter.
     */
    fun stopMeeting() {
        ControllerServiceLocator.meetingService.leaveMeetingWithAction()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.unregisterListener()
        super.onDestroy(owner)
    }
}
