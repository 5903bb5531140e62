/*
 * Links a launcher presenter to the screen. On construction, it observes the fragment lifecycle,
 * refreshes the cameras, registers the presenter and hands it the launcher action. The presenter
 * reports back through the callback methods, which show error dialogs, toasts or alerts and finish
 * the activity. A connect-error dialog appears only when this device holds control leadership, and
 * while it is open, losing leadership dismisses it. Each meeting state first updates the dialog
 * factory's signed-in flag and is then passed to every entry of controllerStateViews. When the
 * fragment lifecycle is destroyed, the presenter is unregistered.
 */
package com.ixlevan.rooms.controller.meeting.ui.launcher

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.loginsight.event.MeetingActionEvent
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.errors.MeetingErrorDialogFactory
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.pac.OutOfControlService
import com.ixlevan.rooms.controller.widget.ToastHelper

class MeetingLauncherViewController(
    private val controllerStateViews: Array<MeetingStateListener>,
    controllerAction: MeetingAction,
    private val fragment: Fragment
) : StatefulMeetingWidget(fragment.lifecycle), MeetingLauncherCallback, DefaultLifecycleObserver, OutOfControlService.Listener {

    companion object {
        private const val TAG = "ControllerMeetingLauncher"
    }

    /**
     * Created with this controller as its callback; field initializers run before the init block,
     * so the presenter exists before register and handleLauncherAction are called.
     */
    private val presenter = ControllerLauncherPresenter(this)

    /**
     * requireActivity throws if the fragment has no activity, so this controller must be built
     * while the fragment is attached.
     */
    private val activity = fragment.requireActivity()
    /**
     * Builds every error dialog shown here and holds the isSignedIn flag that onStateChanged
     * updates.
     */
    private val stateTracker = MeetingErrorDialogFactory(
        activity as Context,
        fragment.lifecycle
    )
    /**
     * Holds only the connect-error dialog, so onLeaderChanged can dismiss it; it is cleared again
     * in that dialog's dismiss callback.
     */
    private var dialog: LifecycleAlertDialog? = null

    /**
     * The observer is added first so onDestroy will unregister the presenter, and registration
     * happens before the launcher action is handled.
     */
    init {
        fragment.lifecycle.addObserver(this)
        // The camera list is refreshed before the presenter handles the launcher action.
        ControllerServiceLocator.cameraService.refreshCameras()

        presenter.register()
        presenter.handleLauncherAction(
            controllerAction,
            activity
        )
    }

    override fun handleConnectMeetingError(error: MeetingErrorType) {
        Logger2.i(
            TAG,
            "(MeetingLauncherViewController.kt:45) handleConnectMeetingError error: $error"
        )
        LogInsightManager.reportEnd(MeetingActionEvent.ConnectMeetingError, "ConnectMeetingError: $error")

        // When another device holds control, no dialog is shown and no listener is added, so
        // nothing here tells the presenter to leave.
        if (!ControllerServiceLocator.outOfControlService.isControlLeaderSelf()){
            Logger2.i(TAG, "(MeetingLauncherViewController.kt:49) handleConnectMeetingError Rooms is controlling by mobile")
            return
        }

        // Listen for leader changes so the error dialog is dismissed when control is lost
        ControllerServiceLocator.outOfControlService.addListener(this)
        // The log text marks this lambda as the dismiss handler, whether the user closed the
        // dialog or onLeaderChanged dismissed it; it removes the listener and clears dialog so a
        // later leader change finds nothing stale.
        dialog = stateTracker.createErrorDialog(error) {
            Logger2.i(
                TAG,
                "(MeetingLauncherViewController.kt:55) onDismiss controller exit after " +
                    "handleConnectMeetingError: $error"
            )
            // A waiting-room denial takes its own presenter path; every other error leaves the meeting
            // without feedback.
            if (error == MeetingErrorType.DENIED_FROM_WAITING_ROOM) {
                presenter.onWaitingRoomDenied()
            } else {
                presenter.leaveMeetingWithoutFeedback()
            }
            ControllerServiceLocator.outOfControlService.removeListener(this)
            dialog = null
        }
    }

    /**
     * Only losing leadership has an effect; regaining it does nothing, and dialog is null when no
     * connect-error dialog is open.
     */
    override fun onLeaderChanged(isControlLeaderSelf: Boolean) {
        if (!isControlLeaderSelf) {
            dialog?.dismiss()
        }
    }

    /**
     * Unlike connect errors, this dialog is shown whatever the control leadership and is not
     * stored, so leader changes never dismiss it.
     */
    override fun handleActiveMeetingError(error: MeetingErrorType) {
        Logger2.i(TAG, "(MeetingLauncherViewController.kt:71) handleActiveMeetingError error: $error")
        stateTracker.createErrorDialog(error) {
            Logger2.i(
                TAG,
                "(MeetingLauncherViewController.kt:73) onDismiss controller exit after " +
                    "handleActiveMeetingError: $error"
            )
            presenter.leaveMeetingWithoutFeedback(true)
        }
    }

    /**
     * The activity is finished first; the presenter then decides on feedback, still receiving the
     * same activity instance.
     */
    override fun exitMeeting() {
        Logger2.i(TAG, "(MeetingLauncherViewController.kt:79) exitMeeting enter")
        activity.finish()
        dismissMeeting()
    }

    fun dismissMeeting() {
        presenter.showFeedbackIfNeeded(activity)
    }

    override fun finishActivity() {
        activity.finish()
    }

    /**
     * A success shows a toast, and a failure shows an alert bound to the fragment lifecycle whose
     * message depends on isEnableInviteByGlip.
     */
    override fun handleInviteResult(success: Boolean) {
        Logger2.i(TAG, "(MeetingLauncherViewController.kt:91) handleInviteResult invite result = $success")
        if (success) {
            ToastHelper.showMessageRes(
                activity,
                ToastUtil.ToastType.SUCCESS,
                R.string.invite_success
            )
        } else {
            AlertDialogs.showAlert(
                activity as Context,
                R.string.invite_failed,
                if (CommonProfileInformation.isEnableInviteByGlip()) {
                    R.string.invite_failed_message_glip
                } else {
                    R.string.invite_failed_message
                },
                fragment.lifecycle
            )
        }
    }

    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        // Once an Ongoing or Joining state has been seen, the flag stays true; for example,
        // Joining followed by any other state leaves it true.
        stateTracker.isSignedIn =
            stateTracker.isSignedIn || state is MeetingState.Ongoing || state is MeetingState.Joining

        // Listeners receive the state after this controller's own handling, in array order.
        for (widget in controllerStateViews) {
            widget.onStateChanged(state)
        }
    }

    /**
     * The presenter is unregistered before the superclass handles the destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.unregister()
        super.onDestroy(owner)
    }
}
