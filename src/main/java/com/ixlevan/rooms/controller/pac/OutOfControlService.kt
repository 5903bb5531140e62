/*
 * Watches who holds control of the room's personal-device session and reacts when another user
 * takes it, and forwards proximity-share join requests. start() creates the two UI controllers if
 * the brand enables either feature, attaches delegates wrapped with uiState, and registers for
 * connection updates. Each change to CONNECTED queries the control leader. QueryControlCallback
 * passes the result into onControlLeaderUpdate, which claims control when nobody has it, opens
 * OutOfControlActivity when someone else has it, and tells the listeners the outcome. Listeners
 * are held by weak reference and hear about leader changes, sharing start and proximity-share
 * URLs.
 */
package com.ixlevan.rooms.controller.pac

import android.content.Intent
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.HostMeetingStatus
import com.selvedex.core.rcv.IClientPdUiController
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.core.rcv.IJoinMeetOptions
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.rse.core.IClientProximityShareDelegate
import com.selvedex.rse.core.IClientProximityShareUiController
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.FeatureFlag
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener as ConnectionStatusListenerBase
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.profile.getCurrentUserName
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import java.lang.ref.WeakReference

class OutOfControlService {

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    interface Listener {
        /**
         * isControlLeaderSelf is true when the current user holds control, or when nobody does.
         */
        fun onLeaderChanged(isControlLeaderSelf: Boolean) {}

        fun onSharingStarted() {}

        fun onJoinSharing(url: String) {}
    }

    private val controlLeaderDelegate = ControlLeaderDelegate()
    private val proximityDelegate = ProximityShareDelegate()
    /**
     * The same alive-check is passed to every delegate and callback wrapper below, so all of them
     * are tied to this one value.
     */
    private val uiState: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private val takeControlCallback = TakeControlCallback()
    private val queryControlCallback = QueryControlCallback()
    /**
     * Entries are weak, so a listener kept alive by nothing else can be collected. Cleared entries
     * are skipped when notifying but stay in the list.
     */
    private val listeners = ArrayList<WeakReference<Listener>>()
    private val connectionListener = ConnectionStatusListener()

    private var controller: IClientPdUiController? = null
    private var proximityController: IClientProximityShareUiController? = null

    fun start() {
        // The service returns early only when both flags are off. If either flag is on, both
        // controllers are created.
        if (!BrandConfigManager.getBoolean(FeatureFlag.USE_PAC)
                && !BrandConfigManager.getBoolean(FeatureFlag.USE_PROXIMITY_SHARE)) {
            Logger2.d(TAG, "(OutOfControlService.kt:47) start Both Pac and Proximity share are not supported in this brand")
            return
        }

        // The null checks make a repeated start() reuse the controllers already created instead of
        // building new ones.
        if (controller == null) {
            controller = RoomsUiControllers.createClientPdUiController()
            val delegate = DelegateProxyFactory.wrapPersonalDeviceActionDelegate(
                    controlLeaderDelegate, uiState)
            controller?.setDelegate(delegate)
        }

        if (proximityController == null) {
            proximityController = RoomsUiControllers.createClientProximityShareUiController()
            val delegate = DelegateProxyFactory.wrapClientProximityShareDelegate(
                    proximityDelegate, uiState)
            proximityController?.setDelegate(delegate)
        }

        // Registering here is what starts the leader query. Nothing is queried until the
        // connection service reports CONNECTED.
        ConnectionServiceLocator.connectionStatusService.registerListener(connectionListener)
    }

    fun stop() {
        // The delegate is detached before the reference is dropped, so this controller stops
        // calling back into controlLeaderDelegate.
        controller?.setDelegate(null)
        controller = null
        ConnectionServiceLocator.connectionStatusService.unregisterListener(connectionListener)
    }

    fun getControlLeaderName(): String? {
        // Returns null before start(), after stop(), or when the controller reports no leader.
        return controller?.controlLeader?.userName
    }

    // True when nobody holds control or the current user does
    fun isControlLeaderSelf(): Boolean {
        val leader = controller?.controlLeader?.userId
        return if (leader.isNullOrBlank()) {
            true
        } else {
            // Compares the string form of the profile id. For example, a leader id of "123"
            // matches getUserId() 123.
            leader == CommonProfileInformation.getUserId().toString()
        }
    }

    fun addListener(listener: Listener) {
        // Deduplicates by the referenced object, so adding the same listener twice keeps a single
        // entry.
        if (listeners.firstOrNull { it.get() == listener } == null) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: Listener) {
        listeners.removeAll { it.get() == listener }
    }

    fun takeControl() {
        val userId = CommonProfileInformation.getUserId().toString()
        // The current user id fills both id fields, and the last field is left empty. The outcome
        // arrives in TakeControlCallback.
        val leader = IControlLeader(userId, userId, getCurrentUserName(), "")
        val callback = CallbackWrapper.wrapPersonalDeviceActionCallback(
                takeControlCallback, uiState)
        // Does nothing if start() has not created the controller.
        controller?.setControlLeader(leader, callback)
    }

    private fun launchOutOfControlActivity() {
        ScreenSaverManager.resetAttractModeTimer()

        val context = BaseApplication.getInstance()
        val intent = Intent(context, OutOfControlActivity::class.java)
        // SINGLE_TOP, together with the type check below, avoids stacking a second
        // OutOfControlActivity on top of one already shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val activity = ApplicationState.getInstance().findActivityOnDisplay(context)
        if (activity !is OutOfControlActivity) {
            Logger2.d(TAG, "(OutOfControlService.kt:116) launchOutOfControlActivity launch out of control")
            // If no activity is found on the display, no launch happens.
            activity?.startActivity(intent)
        }
    }

    private fun notifyOnLeaderChanged(self: Boolean) {
        Logger2.d(TAG, "(OutOfControlService.kt:122) notifyOnLeaderChanged control leader self: $self")
        // Only listeners that are still reachable are called, and each gets the same flag.
        listeners.mapNotNull { it.get() }.forEach { it.onLeaderChanged(self) }
    }

    /**
     * Only the join, leave, password, sharing-start and leader-update callbacks act. The rest are
     * intentionally empty.
     */
    private inner class ControlLeaderDelegate : IPersonalDeviceActionDelegate() {
        override fun onRequestSetAudioStatus(m: Boolean, n: Boolean, fromAction: Boolean) {
        }

        override fun onRequestSetVideoStatus(m: Boolean, n: Boolean, fromAction: Boolean) {
        }

        override fun onSetSpeakerVolume(m: Float, fromAction: Boolean) {
        }

        override fun onContinueJoinMeetingWithPwd(password: String?) {
            ControllerServiceLocator.meetingService.continueWithPassword(password)
        }

        override fun onQueryUpcomingEvent() {
        }

        override fun onUpcomingEventChange(event: IUpcomingEvent?) {
        }

        override fun onMeetingInfo(hostStatus: HostMeetingStatus?, options: IJoinMeetOptions?) {
        }

        override fun onRequestLeaveMeeting(type: String?) {
            Logger2.d(TAG, "(OutOfControlService.kt:190) onRequestLeaveMeeting Request leave meeting: $type")
            // The requested type must equal the current meeting id. A request for any other
            // meeting, or one that arrives when no meeting is active, is ignored.
            if (type != ControllerServiceLocator.meetingService.meetingState.getMeetingId()) {
                return
            }

            val uiController = RoomsUiControllers.createPresentationUiController(type)
            // When the presentation controller reports an active presentation, the whole meeting
            // is ended. Otherwise the room only leaves it.
            if (uiController != null && uiController.isInPresentation) {
                ControllerServiceLocator.meetingService.endMeeting()
            } else {
                ControllerServiceLocator.meetingService.leaveMeetingWithAction()
            }
        }

        override fun onRequestJoinMeeting(meetId: String, subType: String?) {
            Logger2.d(TAG, "(OutOfControlService.kt:164) onRequestJoinMeeting Request join meeting: $meetId")
            val context = BaseApplication.getInstance()
            val activity = ApplicationState.getInstance().findActivityOnDisplay(context)
            if (activity != null) {
                val meetingId = ControllerServiceLocator.meetingService.meetingState.getMeetingId()
                // The join is skipped only when the meeting screen is already showing this same
                // meeting id. A different id on the meeting screen still starts a new join.
                if (activity is ControllerMeetingActivity && meetId == meetingId) {
                    Logger2.d(TAG, "(OutOfControlService.kt:169) onRequestJoinMeeting Already in the meeting: $meetId")
                    return
                }

                // No join happens when no activity is found on the display.
                ControllerMeetingActivity.start(activity, MeetingAction.Join(meetId, subType))
            }
        }

        override fun onHostStatusChange(hostMeetingStatus: HostMeetingStatus?) {
        }

        override fun onStartSharingMeeting() {
            Logger2.d(TAG, "(OutOfControlService.kt:218) onStartSharingMeeting start sharing meeting")
            // Forwarded to listeners with no further state kept here.
            listeners.mapNotNull { it.get() }.forEach { it.onSharingStarted() }
        }

        override fun onError(meetingErrorType: MeetingErrorType?) {
        }

        override fun onStopSharing() {
        }

        /**
         * There are three cases: a null or blank leader id means nobody controls the session,
         * another user's id means control was lost, and the current user's id means this room
         * holds control.
         */
        override fun onControlLeaderUpdate(controlLeader: IControlLeader?) {
            val leader = controlLeader?.userId
            if (leader.isNullOrBlank()) {
                Logger2.d(TAG, "(OutOfControlService.kt:145) onControlLeaderUpdate no one is controlling")
                // The room claims control right away. Listeners are told only when
                // TakeControlCallback reports success.
                takeControl()
            } else {
                // This check reads the controller's current leader, not the controlLeader argument
                // passed into this method.
                if (!isControlLeaderSelf()) {
                    // The activity is launched before listeners hear false, so a listener reacting
                    // to the loss can already find it started.
                    launchOutOfControlActivity()
                    notifyOnLeaderChanged(false)
                } else {
                    notifyOnLeaderChanged(true)
                }
            }
        }
    }

    private inner class ProximityShareDelegate : IClientProximityShareDelegate() {
        override fun onRequestJoinSharing(url: String) {
            Logger2.d(TAG, "(OutOfControlService.kt:250) onRequestJoinSharing Request proximity share")
            // Leave the current call before joining the sharing
            if (ControllerServiceLocator.callService.hasCurrentCall()) {
                ControllerServiceLocator.callService.endCall()
            }
            // Listeners are notified after the call has been ended, so they can assume no call is
            // active.
            listeners.mapNotNull { it.get() }.forEach { it.onJoinSharing(url) }
        }
    }

    private inner class ConnectionStatusListener : ConnectionStatusListenerBase {
        private var connectionStatus: ConnectionStatus? = null

        override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
            // A query fires only on a change into CONNECTED. Starting from null, the sequence
            // CONNECTED, CONNECTED queries once, and a later DISCONNECTED then CONNECTED queries
            // again.
            if (connectionStatus != this.connectionStatus && connectionStatus == ConnectionStatus.CONNECTED) {
                queryControlLeader()
            }
            // The status is stored after the comparison, so the next update is compared against
            // this one.
            this.connectionStatus = connectionStatus
        }

        private fun queryControlLeader() {
            val callback = CallbackWrapper.wrapPersonalDeviceActionCallback(
                    queryControlCallback, uiState)
            // Does nothing after stop() has cleared the controller.
            controller?.queryControlLeader(callback)
        }
    }

    private inner class TakeControlCallback : IPersonalDeviceActionCallback() {
        override fun onAction(taskId: String?, result: Boolean) {
            Logger2.d(TAG, "(OutOfControlService.kt:130) onAction take control: $result")
            // A failed attempt is only logged. Listeners hear nothing, and control stays unclaimed
            // until the next leader update.
            if (result) {
                notifyOnLeaderChanged(true)
            }
        }
    }

    private inner class QueryControlCallback : IPersonalDeviceActionCallback() {
        override fun onAction(taskId: String?, result: Boolean) {
            Logger2.d(TAG, "(OutOfControlService.kt:137) onAction query control: $result")
            if (result) {
                // The leader-update logic is re-run with the leader the controller now holds. If
                // that leader is still empty, this leads to another takeControl() call.
                controlLeaderDelegate.onControlLeaderUpdate(controller?.controlLeader)
            }
        }
    }

    companion object {
        private const val TAG = "OutOfControlService"
    }
}
