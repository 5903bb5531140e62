/*
 * Sits between the rooms UI controller and the rest of the app: it receives room actions and RCV
 * events through delegate callbacks, tracks whether a presentation or a share is active, and
 * passes each action on to registered CommunicationListener objects. RCV events arrive through a
 * forwarding delegate that init installs on the shared event controller, and that delegate relays
 * every call to the registered IRcvEventDelegate objects. Both registries hold weak references, so
 * registering does not keep a listener alive, and entries whose referent has been collected are
 * skipped when notifying. Presentation state is also restored from recovered meeting status and
 * set by proximity-share callbacks.
 */
package com.ixlevan.rooms.host.call

import android.content.Context
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.ERoomsAction
import com.selvedex.core.rcv.EShareScreenTabPage
import com.selvedex.core.rcv.IRcvEventController
import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.IRoomsActionDelegate
import com.selvedex.core.rcv.IRoomsUiController
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.meeting2.SignOutCallback
import com.ixlevan.rooms.common.meeting2.SignOutPresenter
import com.ixlevan.rooms.host.joinnow.ProximityShareService
import com.ixlevan.rooms.host.meetings.feedback.HostFeedbackController
import java.lang.ref.WeakReference

/**
 * 这个类是Rooms应用底层对外服务的层级，用来统一通知房间动作和Rcv事件
 * */
class HostCommunicationService : IRoomsActionDelegate(), ProximityShareService.PresentationListener {

    /**
     * A readiness check fixed at true, passed both to the UI controller and to the wrapper around
     * the RCV forwarder.
     */
    private val uiReadyChecker: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private val listeners: MutableSet<WeakReference<CommunicationListener>> = mutableSetOf()
    /**
     * This service is passed in as the IRoomsActionDelegate, which is how the room-action and
     * connect-status overrides below are reached.
     */
    private val roomUiController: IRoomsUiController = RoomsUiControllers.createRoomsUiController(this, uiReadyChecker)

    private var rcvEventController: IRcvEventController = IRcvEventController.sharedInstance()
    private val rcvEventDelegates: MutableSet<WeakReference<IRcvEventDelegate>> = mutableSetOf()
    /**
     * Set by PRESENTATION_START and onPresentationStarted, cleared by PRESENTATION_STOP,
     * DIS_CONNECT or resetPresentationState, and seeded from recovery in init.
     */
    private var presenting: Boolean = false
    private var sharing: Boolean = false

    private val rcvEventForwarder: RcvEventForwarder = RcvEventForwarder()

    init {
        // False when there is no meeting status to recover or its presentation flag is null.
        presenting = ConnectionServiceLocator.instance.recoverService.getMeetingStatusToRecover()?.isPresentation
            ?: false

        // Wraps the forwarder with the readiness checker and installs it as the shared
        // controller's delegate, so RCV events reach every delegate added through
        // addRcvEventDelegate.
        rcvEventController.setDelegate(
            DelegateProxyFactory.wrapRcvEventDelegate(rcvEventForwarder, uiReadyChecker)
        )

        // 监听演示开始事件
        HostServices.getBleEventHub().addListener(this)
    }

    /**
     * 获取当前是否有人在演示
     */
    fun isPresenting() = presenting

    /**
     * 获取当前是否有人在共享
     */
    fun isSharing() = sharing

    /**
     * 获取当前分享页面选择
     */
    fun getShareScreenSelectedTabPage(): EShareScreenTabPage {
        return roomUiController.shareScreenSelectedTabPage()
    }

    /**
     * 重置演示状态
     */
    fun resetPresentationState() {
        presenting = false
        sharing = false
    }

    /**
     * 添加communication Layer的监听
     */
    fun addListener(listener: CommunicationListener) {
        // The duplicate check compares referents, so adding the same listener twice keeps one
        // entry; the owner must hold a strong reference or the listener will stop receiving
        // updates.
        if (listeners.none { it.get() == listener }) {
            this.listeners.add(WeakReference(listener))
        }
    }

    /**
     * 移除监听
     */
    fun removeListener(listener: CommunicationListener) {
        // Removes every entry whose referent equals the given listener.
        this.listeners.removeAll { it.get() == listener }
    }

    /**
     * 添加接受Rcv消息的监听
     */
    fun addRcvEventDelegate(delegate: IRcvEventDelegate) {
        // Same weak, de-duplicated registration as addListener, for the set the RCV forwarder
        // relays to.
        if (rcvEventDelegates.none { it.get() == delegate }) {
            rcvEventDelegates.add(WeakReference(delegate))
        }
    }

    override fun onConnectStatusChange(iRoomsUiController: IRoomsUiController?) {
        Logger2.i(TAG, "onConnectStatusChange: ${iRoomsUiController?.connectStatus?.name}")
    }

    override fun onUpdateRoomAction(
        iRoomsUiController: IRoomsUiController?,
        meetingId: String?,
        action: ERoomsAction?,
        map: HashMap<String, String>,
    ) {
        // A missing joinUrl becomes an empty string, so listeners always get a non-null invite
        // link.
        val joinUrl = map["joinUrl"] ?: ""
        Logger2.i(TAG, "onUpdateRoomAction meetingId: $meetingId action: ${action?.name}, map:$map")
        // State is updated before listeners are told; for example, SHARING_STOP clears sharing and
        // then reaches the general notification with a null password.
        when (action) {
            ERoomsAction.PRESENTATION_START -> presenting = true
            ERoomsAction.PRESENTATION_STOP -> presenting = false
            ERoomsAction.SHARING_START -> sharing = true
            ERoomsAction.SHARING_STOP -> sharing = false
            // The password actions notify with the controller's password and return early, so they
            // skip the password-less notification at the end; a null controller gives a null
            // password.
            ERoomsAction.CONTINUE_WITH_PASSWORD -> {
                notifyListeners(
                    meetingId,
                    iRoomsUiController?.getContinuePassword(),
                    joinUrl,
                    action
                )
                return
            }
            ERoomsAction.CONNECT_WITH_PASSWORD -> {
                notifyListeners(
                    meetingId,
                    iRoomsUiController?.getMeetingPassword(),
                    joinUrl,
                    action
                )
                return
            }
            // Disconnect clears both flags before the listeners hear about it.
            ERoomsAction.DIS_CONNECT -> resetPresentationState()
            else -> Unit
        }
        notifyListeners(meetingId, null, joinUrl, action)
    }

    /**
     * Called by the proximity share service this registers with in init; it only sets the flag and
     * notifies no listeners.
     */
    override fun onPresentationStarted(meetingId: String) {
        presenting = true
    }

    private fun notifyListeners(
        meetingId: String?,
        password: String?,
        meetingInviteLink: String?,
        action: ERoomsAction?,
    ) {
        // Dereferences each weak entry and skips the ones whose listener has been collected.
        listeners.mapNotNull { it.get() }.forEach {
            it.onRoomActionUpdated(meetingId, password, meetingInviteLink, action)
        }
    }

    override fun onSimultaneousSignOut() {
        // A logged-in user takes precedence over a room admin; if neither is logged in, nothing
        // happens.
        if (CommonProfileInformation.isLoggedIn()) {
            SignOutPresenter().logout()
        } else if (CommonProfileInformation.isRoomAdminLoggedIn()) {
            SignOutCallback().logout(true)
        }
    }

    override fun onUserSendFeedback(webHookUrl: String, formattedIncidentId: String) {
        Logger2.i(TAG, "onUserSendFeedback: $formattedIncidentId")

        val controller = HostFeedbackController()
        val context: Context = BaseApplication.getInstance()
        // Keeps the text before the first hyphen, so "ABC-123" becomes "ABC"; an id with no hyphen
        // is kept whole.
        val trimmedIncidentId = formattedIncidentId.split("-")[0]

        // Both the send and the log use the same trimmed id.
        controller.sendFeedback(context, trimmedIncidentId, webHookUrl)
        controller.logIncident(context, trimmedIncidentId)
    }

    override fun didEnterForeground() {

    }

    /**
     * 将实际page上面的接受Rcv事件的监听做一个包装
     * */
    private inner class RcvEventForwarder : IRcvEventDelegate() {

        /**
         * As an inner class it reads the outer delegate set; each override relays the same call
         * and argument to every delegate still alive.
         */
        override fun showBanner(rcvEvent: RcvEvent?) {
            rcvEventDelegates.mapNotNull { it.get() }.forEach {
                it.showBanner(rcvEvent)
            }
        }

        override fun hideBanner() {
            rcvEventDelegates.mapNotNull { it.get() }.forEach {
                it.hideBanner()
            }
        }

        override fun showToast(rcvEvent: RcvEvent?) {
            rcvEventDelegates.mapNotNull { it.get() }.forEach {
                it.showToast(rcvEvent)
            }
        }

        override fun hideToast() {
            rcvEventDelegates.mapNotNull { it.get() }.forEach {
                it.hideToast()
            }
        }

        override fun showAlert(rcvEvent: RcvEvent?) {
            rcvEventDelegates.mapNotNull { it.get() }.forEach {
                it.showAlert(rcvEvent)
            }
        }

        override fun showBannerList(list: ArrayList<RcvEvent>?) {
            rcvEventDelegates.mapNotNull { it.get() }.forEach {
                it.showBannerList(list)
            }
        }
    }

    /**
     * meetingInviteLink is the joinUrl, or empty when it is missing; password can only be non-null
     * for CONTINUE_WITH_PASSWORD and CONNECT_WITH_PASSWORD.
     */
    interface CommunicationListener {
        fun onRoomActionUpdated(
            meetingId: String?,
            password: String?, // 根据 ERoomsAction 获取密码
            meetingInviteLink: String?,
            action: ERoomsAction?
        )
    }

    companion object {
        private const val TAG = "CommunicationCenter"
    }
}
