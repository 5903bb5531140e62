/*
 * Connects the call controller to the host UI. The controller is set up at construction, and
 * setupCallUi registers the delegates once so that incoming calls, sent digits, managed calls and
 * upgrade results reach this service. When the controller asks whether to announce a call,
 * CallingDelegate checks the feature flags, the connection, the upgrade state and do-not-disturb,
 * and records the call as current. The UI methods then open the phone screen, show a banner or
 * open the meeting activity, depending on whether the meeting state is idle. Digit and permission
 * listeners are held as weak references, and forceUpgradeShowing is written both by
 * UpgradeListener and by ErrorFragment.
 */
package com.ixlevan.rooms.host.call

import android.content.Intent
import com.selvedex.core.rcf.CallController
import com.selvedex.core.rcf.CallDetail
import com.selvedex.core.rcf.IsNotifyCallingDelegate
import com.selvedex.core.rcf.OnManagedCallAppearDelegate
import com.selvedex.core.rcf.OnSendDigitsDelegate
import com.selvedex.core.rcf.PlatformType
import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rcrtc.RCRTCEngine
import com.ixlevan.rooms.common.call.BaseCallService
import com.ixlevan.rooms.common.call.StringPairCallback
import com.ixlevan.rooms.common.call.ToggleListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.runtime.ApplicationState
import com.ixlevan.rooms.common.meeting3.isInComing
import com.ixlevan.rooms.common.meeting3.notIdle
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener
import com.ixlevan.rooms.host.meetings.ActiveMeetingActivity
import com.ixlevan.rooms.host.phone.HostPhoneActivity
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference

/**
 * 通话服务 for HOST
 */
class HostCallService : BaseCallService() {

    /**
     * 是否初始化
     */
    private var initialized = false

    /**
     * 是否正在显示强制升级
     */
    var forceUpgradeShowing = false

    /**
     * CallController
     */
    private val callController = CallController.getInstance()

    /**
     * 按键Listener
     */
    private val callListeners: MutableList<WeakReference<StringPairCallback>> = mutableListOf()

    /**
     * 权限Listener
     */
    private val permissionListeners: MutableList<WeakReference<ToggleListener>> = mutableListOf()

    /**
     * The delegates are created once with the service, and these same instances are registered in
     * setupCallUi.
     */
    private val callingDelegate = CallingDelegate()
    private val digitsDelegate = SendDigitsDelegate()
    private val upgradeListener = UpgradeListener()
    private val managedCallDelegate = ManagedCallDelegate()

    /**
     * Runs at construction, so the engine is initialised and the controller is set to the Android
     * platform type before setupCallUi or any other method runs.
     */
    init {
        RCRTCEngine.InitPAL(BaseApplication.getInstance())
        callController.initWithType(PlatformType.ANDROID_RCF)
    }

    /**
     * 按键Listener列表
     */
    fun initCallPermissions(): List<WeakReference<StringPairCallback>> = callListeners

    /**
     * 是否来电
     */
    override fun isIncomingVideoCall(): Boolean =
        HostServices.meetingService.meetingState.isInComing

    /**
     * callController.onLogin runs on every call, but contact matching, the controller delegates
     * and the upgrade listener are registered only on the first call, guarded by initialized.
     */
    override fun setupCallUi() {
        callController.onLogin()
        if (initialized) return

        initialized = true
        contactController.init()
        contactController.setMatchContactByPhoneNumberDelegate(contactMatchDelegate)
        callController.setCallStateChangeHandleDelegate(callStateChangeDelegate)
        callController.setOnIncomingCallAppearDelegate(incomingCallAppearDelegate)
        callController.setOnIncomingCallDisappearDelegate(incomingCallDisappearDelegate)
        callController.setCallErrorHandleDelegate(callErrorDelegate)
        callController.setOnSendDigitsDelegate(digitsDelegate)
        callController.setIsNotifyCallingDelegate(callingDelegate)
        callController.setMuteStateDelegate(muteStateDelegate)
        callController.setOnManagedCallAppearDelegate(managedCallDelegate)
        UpgradeManager.instance.addListener(upgradeListener)
    }

    /**
     * True when the meeting state is not idle; the UI methods below use it to choose between the
     * phone screen and a banner, and to skip opening the meeting activity.
     */
    fun updateMutedFromDetail(): Boolean = HostServices.meetingService.meetingState.notIdle

    /**
     * Logs the number, then passes it to startContactMatch in the base service.
     */
    fun requestContactMatch(number: String) {
        val msg = "matchContactByPhoneNumber $number"
        Logger2.info("CallService", "(HostCallService.kt:86) matchContactByPhoneNumber $msg")
        startContactMatch(number, 500)
    }

    /**
     * Returns the controller's mute state for the current call, or false when there is no current
     * call or it has no id.
     */
    fun refreshCallState(): Boolean {
        currentCall?.id?.let {
            return callController.isMute(it)
        }
        return false
    }

    /**
     * Mutes or unmutes the current call through the controller, and does nothing when there is no
     * current call id.
     */
    fun setMuted2(value: Boolean) {
        currentCall?.id?.let {
            if (value) {
                callController.mute(it)
            } else {
                callController.unMute(it)
            }
        }
    }

    /**
     * 添加按键Listener
     */
    fun addCallListener(listener: StringPairCallback) {
        // Compares referents, so the same listener is stored only once; weak references let a
        // listener be garbage collected without being removed, and cleared entries are skipped
        // when digits are sent.
        if (!callListeners.any { it.get() == listener }) {
            callListeners.add(WeakReference(listener))
        }
    }

    fun removeCallListener(listener: StringPairCallback) {
        // Removes every entry whose referent equals listener.
        callListeners.removeAll { it.get() == listener }
    }

    fun cleanupAfterLogout() {
        callController.cleanCallAfterLogout()
    }

    /**
     * Uninitialises both controllers; initialized stays true, so a later setupCallUi does not
     * register the delegates again.
     */
    fun release() {
        callController.uninit()
        contactController.uninit()
    }

    fun addPermissionListener(listener: ToggleListener) {
        Logger2.info(
            "CallService",
            "(HostCallService.kt:128) registerPhoneCallPermissionChangeListener ${"register listen:$listener"}"
        )
        // Deduplicates by referent in the same way as addCallListener.
        if (!permissionListeners.any { it.get() == listener }) {
            permissionListeners.add(WeakReference(listener))
        }
    }

    fun removePermissionListener(listener: ToggleListener) {
        Logger2.info(
            "CallService",
            "(HostCallService.kt:135) unregisterPhoneCallPermissionChangeListener ${"unregister listen:$listener"}"
        )
        permissionListeners.removeAll { it.get() == listener }
    }

    override fun onIncomingCall() {
        HostServices.audioService.requestSpeakerVolume()
    }

    override fun updateCallPermission(enabled: Boolean) {
        // Copies the live listeners first, so a listener that removes itself in onToggled does not
        // change the list being iterated, and collected references are dropped.
        val items: List<ToggleListener> = permissionListeners.mapNotNull { it.get() }
        items.forEach { it.onToggled(enabled) }
    }

    override fun updateIncomingCallUi(hold: Boolean) {
        // When the meeting state is idle, the screensaver is left and the phone screen is opened
        // on the display's activity if one is found; otherwise only a banner for the current call
        // is shown.
        if (!updateMutedFromDetail()) {
            // 不在会议中（需要解锁）
            dismissScreensaver()

            val context = ApplicationState.getInstance().findActivityOnDisplay(BaseApplication.getInstance())
            context?.let {
                // 跳转到电话界面
                HostPhoneActivity.start(it, hold)
            }
        } else {
            // 在会议中，显示横幅
            showBannerForCall(currentCall)
        }
    }

    /**
     * 显示视频界面
     */
    override fun showVideoCallUi() {
        // Both checks must be false to go on; a non-idle meeting state or an existing current call
        // returns without changing anything.
        val interruptContact = updateMutedFromDetail()
        val interruptVideoCall = hasCurrentCall()
        // 如果已经在会议Activity不处理
        if (interruptContact || interruptVideoCall) return

        dismissScreensaver()

        // The meeting service moves to its incoming state and the screen is woken even if no
        // activity is found below.
        HostServices.meetingService.incomingMeeting()

        // 唤醒屏幕
        PlatformSelector.getSystemControllerInternal()?.wakeup()
        val context = ApplicationState.getInstance().findActivityOnDisplay(BaseApplication.getInstance()) ?: return

        // 启动会议Activity
        val intent = Intent(context, ActiveMeetingActivity::class.java)
        // SINGLE_TOP reuses an ActiveMeetingActivity that is already at the top of the task
        // instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(intent)
        // 不需要转场动画
        context.overridePendingTransition(0, 0)
    }

    private fun dismissScreensaver() {
        ScreenSaverManager.notifyLeaveAttractMode()
    }

    private fun isConnectedState(): Boolean {
        val status = ConnectionServiceLocator.instance.connectionStatusService.getStatus()
        // Only the exact CONNECTED status counts; any other status makes IsNotifyCalling ignore
        // the call.
        return status == ConnectionStatus.CONNECTED
    }

    private fun logIgnoreStateMessage() {
        // Logs the four flags that IsNotifyCalling needs to be true before it looks at anything
        // else.
        val message =
            "Ignore phone call by gap:$phoneCallGapEnabled permission:$voipCallingEnabled isBrandEnable $brandSoftPhoneEnabled isLDEnable:$roomsSoftPhoneEnabled"
        Logger2.warn("CallService", "(HostCallService.kt:198) logPhoneCallIgnoreState $message")
    }

    private inner class CallingDelegate : IsNotifyCallingDelegate() {
        /**
         * Checks in order: all four flags true, connected, no upgrade available and no
         * forced-upgrade screen, then the meeting state and do-not-disturb. For example, with the
         * flags set, a connection and no upgrade, a non-idle meeting with do-not-disturb on shows
         * a banner and returns false, while the same call with do-not-disturb off returns true.
         */
        override fun IsNotifyCalling(detail: CallDetail?): Boolean {
            if (phoneCallGapEnabled && voipCallingEnabled &&
                brandSoftPhoneEnabled && roomsSoftPhoneEnabled
            ) {
                if (!isConnectedState()) {
                    Logger2.warn(
                        "CallService",
                        "(HostCallService.kt:212) IsNotifyCalling Ignore incoming phone call by disconnect"
                    )
                    return false
                }
                if (UpgradeManager.instance.canUpgrade() || forceUpgradeShowing) {
                    val message =
                        "Ignore incoming phone call by is upgrading; isForceUpgradeShowing: $forceUpgradeShowing"
                    Logger2.warn(
                        "CallService",
                        "(HostCallService.kt:217) IsNotifyCalling $message"
                    )
                    return false
                }

                // Ringtone autoplay is turned off and currentCall is set before the do-not-disturb
                // check, so a call refused there still becomes the current call.
                this@HostCallService.setAutoPlayRingtone(false)
                Logger2.info(
                    "CallService",
                    "(HostCallService.kt:225) IsNotifyCalling onIncomingCallAppear id $detail"
                )
                this@HostCallService.currentCall = detail

                val meetingInterrupt = updateMutedFromDetail()
                if (meetingInterrupt && isDoNotDisturb()) {
                    // 显示来电横幅
                    showBannerForCall(detail)
                    Logger2.warn(
                        "CallService",
                        "(HostCallService.kt:231) IsNotifyCalling Ignore incoming phone call by in meeting and dnd true"
                    )
                    return false
                }

                // 不在会议中或未开启免打扰时通知来电
                return true
            } else {
                logIgnoreStateMessage()
            }

            return false
        }

    }

    private inner class SendDigitsDelegate : OnSendDigitsDelegate() {

        override fun onSendDigits(cell: String?, digit: String?) {
            // Forwards each sent digit and its cell to every live listener, using empty strings
            // for null values; collected references are skipped.
            for (value in initCallPermissions()) {
                value.get()?.onValues(cell.orEmpty(), digit.orEmpty())
            }
        }

    }

    private inner class ManagedCallDelegate : OnManagedCallAppearDelegate() {
        override fun onManagedCallAppear(detail: CallDetail?) {
            // The call detail is not used; every managed call is handed to
            // bleConnectionService.handleManagedCall.
            HostServices.bleConnectionService.handleManagedCall()
        }
    }

    private inner class UpgradeListener : UpgradeVerifyListener {
        override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
            // Only FORCE_UPGRADE sets the flag; every other result clears it, including a result
            // that arrives while ErrorFragment is shown.
            forceUpgradeShowing = result == EVerifyUpgradeResult.FORCE_UPGRADE
        }

    }
}
