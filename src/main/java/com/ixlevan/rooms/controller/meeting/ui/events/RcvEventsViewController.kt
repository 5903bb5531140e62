/*
 * Turns meeting events from RcvEventTracker into controller UI: toasts, alert dialogs, moderator
 * requests to unmute audio or video, and leaving the meeting when the session times out. The
 * private EventDelegate receives these callbacks. It is registered with the tracker, together with
 * this object as an OutOfControlService listener, only while onStateChanged reports a state of at
 * least joined. Both are removed on any lower state and again in onDestroy. micDialog and
 * videoDialog are shared between the delegate, which opens them, and onLeaderChanged, which closes
 * them when this device loses control leadership.
 */
package com.ixlevan.rooms.controller.meeting.ui.events

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.time.RcvEventTracker
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.avaction.AVActionController
import com.ixlevan.rooms.controller.meeting.ui.launcher.MeetingLauncherActions
import com.ixlevan.rooms.controller.meeting.ui.participants.ParticipantScreenTracker
import com.ixlevan.rooms.controller.pac.OutOfControlService
import com.ixlevan.rooms.controller.widget.ToastHelper
import java.util.ArrayList

/**
 * avActionController may be null; then the Accept button of an unmute dialog only closes the
 * dialog. lifecycle scopes the dialogs and also delivers onDestroy.
 */
class RcvEventsViewController internal constructor(
    private val context: Context,
    private val avActionController: AVActionController?,
    private val controllerExitMeetingView: MeetingLauncherActions,
    private val lifecycle: Lifecycle
) : StatefulMeetingWidget(lifecycle),
    DefaultLifecycleObserver,
    OutOfControlService.Listener {

    /**
     * Holds the unmute-audio dialog now on screen, or null. Its dismiss listener clears it, so a
     * non-null value means a dialog is open and a second one is not stacked on top.
     */
    private var micDialog: LifecycleAlertDialog? = null
    private var videoDialog: LifecycleAlertDialog? = null

    init {
        // Registering as an observer is what makes onDestroy below run; without it the delegate
        // could stay with the tracker after teardown.
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        // Joining adds the delegate and the listener, and any state below joined removes them, so
        // events that arrive before joining or after leaving are not shown.
        if (state.isAtLeastJoined) {
            RcvEventTracker.instance().addDelegate(delegate)
            ControllerServiceLocator.outOfControlService.addListener(this)
        } else {
            RcvEventTracker.instance().removeDelegate(delegate)
            ControllerServiceLocator.outOfControlService.removeListener(this)
        }
    }

    /**
     * Removes the event delegate and the out-of-control listener when the lifecycle owner reaches
     * this callback, so no events reach a torn-down view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        RcvEventTracker.instance().removeDelegate(delegate)
        ControllerServiceLocator.outOfControlService.removeListener(this)
    }

    /**
     * Only the control leader may see the unmute dialogs, and both show methods return early
     * otherwise. Losing leadership therefore closes any open dialog, and the dismiss listener then
     * nulls the field.
     */
    override fun onLeaderChanged(isControlLeaderSelf: Boolean) {
        if (!isControlLeaderSelf) {
            micDialog?.dismiss()
            videoDialog?.dismiss()
        }
    }

    private inner class EventDelegate : IRcvEventDelegate() {
        override fun showToast(rcvEvent: RcvEvent?) {
            Logger2.log(
                "RcvEventsViewController", "(RcvEventsViewController.kt:81) showToast "
                        + ("rcvEvent: " + rcvEvent)
            )
            // Suppressed names are dropped before the timeout check. A null event passes this
            // check but matches neither branch below, so nothing happens.
            if (suppressedEvents.contains(rcvEvent?.name)) return
            // A session timeout leaves the meeting instead of showing a toast, and the event's
            // message is not displayed.
            if (rcvEvent?.getName() === RcvEventName.ACTIVECALL_SESSION_TIMEOUT) {
                controllerExitMeetingView.exitMeeting()
            } else if (rcvEvent?.getMessage() != null) {
                ToastHelper.showMessage(
                    context,
                    ToastUtil.ToastType.COMMON,
                    rcvEvent.getMessage()
                )
            }
        }

        override fun showBanner(rcvEvent: RcvEvent?) {
            ParticipantScreenTracker.trackHostControlEvent(rcvEvent?.name)
        }

        override fun showAlert(rcvEvent: RcvEvent?) {
            // Every alert is tracked and logged before dispatch, including names that fall into
            // the empty else branch.
            ParticipantScreenTracker.trackHostControlEvent(rcvEvent?.name)
            LogInsightActions.logModeratorEvent(rcvEvent?.name)
            when (rcvEvent?.name) {
                // These three take their text from the event itself, using reserved as the title
                // and message as the body.
                RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER,
                RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT,
                RcvEventName.ACTIVECALL_CAPACITY_LIMIT_WARNING -> showEventAlert(rcvEvent)
                // The duration warning ignores the event text and uses fixed string resources.
                RcvEventName.ACTIVECALL_DURATION_WARNING -> showResourceAlert(
                    R.string.duration_warning_title,
                    R.string.duration_warning_message
                )
                RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR,
                RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR -> showMicDialog()
                RcvEventName.HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR -> showVideoDialog()

                else -> {
                }
            }
        }

        override fun hideBanner() {
        }

        override fun hideToast() {
        }

        override fun showBannerList(events: ArrayList<RcvEvent?>?) {
        }

        private fun showResourceAlert(
            title: Int,
            message: Int
        ) {
            AlertDialogs.showAlertRes(context, title, message, lifecycle)
        }

        private fun showEventAlert(rcvEvent: RcvEvent) {
            AlertDialogs.showAlert(
                context,
                rcvEvent.reserved,
                rcvEvent.message,
                lifecycle
            )
        }

        private fun showMicDialog() {
            if (!ControllerServiceLocator.outOfControlService.isControlLeaderSelf()) return
            // A null device passes this guard; only a reported microphone that is not activated
            // blocks the dialog.
            val deviceInfo: IHardwareInfo? =
                ControllerServiceLocator.audioService.getActivatedDevice(DeviceType.MICROPHONE)
            if (deviceInfo != null && !deviceInfo.isActivated) return
            if (micDialog != null && micDialog!!.isShowing) return
            // Accept forwards to onAudioClicked and Decline only closes the dialog. The dismiss
            // listener resets micDialog so the next request can open a fresh dialog.
            micDialog = LifecycleAlertDialog.Builder(context)
                .setTitle(null as CharSequence?)
                .setMessage(R.string.unmute_audio_request)
                .setNegativeButton(R.string.unmute_request_decline, null)
                .setPositiveButton(R.string.unmute_request_accept) { _, _ ->
                    avActionController?.onAudioClicked()
                }
                .setOnDismissListener { micDialog = null }
                .setLifecycleOwner(lifecycle)
                .show()
        }

        private fun showVideoDialog() {
            // Uses the same leader and already-showing guards as showMicDialog, but has no device
            // check.
            if (!ControllerServiceLocator.outOfControlService.isControlLeaderSelf()) return
            if (videoDialog != null && videoDialog!!.isShowing) return
            videoDialog = LifecycleAlertDialog.Builder(context)
                .setTitle(null as CharSequence?)
                .setMessage(R.string.unmute_video_request)
                .setNegativeButton(R.string.unmute_request_decline, null)
                .setPositiveButton(R.string.unmute_request_accept) { _, _ ->
                    avActionController?.onVideoClicked()
                }
                .setOnDismissListener { videoDialog = null }
                .setLifecycleOwner(lifecycle)
                .show()
        }
    }

    companion object {
        /**
         * Checked only in showToast; alerts and banners with these names are still handled.
         */
        private val suppressedEvents: List<RcvEventName> = listOf(
            RcvEventName.ACTIVECALL_CONFERENCE_HAS_ENDED,
            RcvEventName.HOSTCONTROL_HANGUP_CURRENT_USER,
            RcvEventName.ACTIVECALL_SERVICE_UNAVAILABLE,
            RcvEventName.ACTIVECALL_START_SCREEN_SHARING,
            RcvEventName.ACTIVECALL_STOP_SCREEN_SHARING,
            RcvEventName.HOSTCONTROL_ENDED_SCREEN_SHARING,
            RcvEventName.ACTIVECALL_DELETED_BY_MODERATOR,
            RcvEventName.ACTIVECALL_INVATION_SENT,
            RcvEventName.PUBNUB_SERVICE_DOWN,
            RcvEventName.PUBNUB_SERVICE_RESTORED
        )
    }

    /**
     * lazy keeps a single EventDelegate, so removeDelegate receives the same instance that
     * addDelegate registered. A getter that built a new one each time would never match.
     */
    private val delegate: IRcvEventDelegate by lazy {  EventDelegate() }
}
