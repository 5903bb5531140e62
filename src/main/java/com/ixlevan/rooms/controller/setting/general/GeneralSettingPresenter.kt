/*
 * Drives the controller's general settings screen. It reads the current values from several UI
 * controllers into the view, writes the user's toggles back to them, and passes upgrade,
 * voice-command, scheduled-meeting, screen-saver and pair-code callbacks on to the view.
 * bindSettings registers two listeners with the shared UpgradeManager and pushes every initial
 * value. onStart then asks the manager to upgrade, and onStop removes the listeners again. Each
 * delegate is an inner class that DelegateProxyFactory wraps together with the view before it is
 * set on its controller.
 */
package com.ixlevan.rooms.controller.setting.general

import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.core.rcv.IClientPairCodeDelegate
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IScheduledMeetingDelegate
import com.selvedex.core.rcv.IScheduledMeetingUiController
import com.selvedex.core.rcv.IScreenSaverDelegate
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.rse.core.IVoiceCommandService
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeListener
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDelegateAdapter
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.pac.ControllerAnalytics as PairCodeAnalytics
import com.ixlevan.rooms.platform.api.EAppUpgradeResult

/**
 * The view is held for the presenter's lifetime, and every inner listener and delegate reaches it
 * through this reference.
 */
class GeneralSettingPresenter(private val view: GeneralSettingView) {
    private val rcvUiController = RoomsUiControllers.createRcvUiController()
    private val roomsSettingsUiController = RoomsUiControllers.createRoomsSettingsUiController()
    private val verifyUpgradeListener = VerifyUpgradeListener()
    private val upgradeListener = UpgradeStateListener()
    private val voiceCommandDelegate = VoiceCommandDelegate()
    /**
     * Property initializers run in declaration order, so voiceCommandDelegate must be declared
     * above this apply block, which reads it; the screen-saver and pair-code delegates follow the
     * same rule.
     */
    private val voiceCommandUiController =
        RoomsUiControllers.createVoiceCommandUiController().apply {
            setDelegate(DelegateProxyFactory.wrapVoiceCommandDelegate(voiceCommandDelegate, view))
        }
    /**
     * This controller and its delegate are built on first use: the first read in bindSettings, or
     * a setAutoStart or setAutoStop call. meetingDelegate is also lazy, so reading it here never
     * touches its holder before that property's initializer has run.
     */
    private val scheduledMeetingUiController: IScheduledMeetingUiController by lazy {
        val scheduledMeetingUiController =
            RoomsUiControllers.createScheduledMeetingUiController()
        scheduledMeetingUiController.setDelegate(
            DelegateProxyFactory.wrapScheduledMeetingDelegate(meetingDelegate, view)
        )
        scheduledMeetingUiController
    }
    private val roomIncomingVideoCallUiController =
        RoomsUiControllers.createRoomIncomingVideoCallUiController()
    private val meetingDelegate by lazy {
        MeetingDelegate()
    }
    private val screenSaverDelegate = ScreenSaverDelegate()
    private val screenSaverUiController = RoomsUiControllers.createScreenSaverUiController().apply {
        setDelegate(DelegateProxyFactory.wrapScreenSaverDelegate(screenSaverDelegate, view))
    }
    private val pairCodeDelegate = PairCodeDelegate()
    private val clientPairCodeUiController =
        RoomsUiControllers.createClientPairCodeUiController().apply {
            setDelegate(DelegateProxyFactory.wrapClientPairCodeDelegate(pairCodeDelegate, view))
        }

    /**
     * The voice command toggle shows as on only when both the stored setting and the mic
     * permission are true. For example, a stored true with permission denied is shown as off.
     */
    fun bindSettings() {
        UpgradeManager.instance.addListener(verifyUpgradeListener)
        UpgradeManager.instance.addCallback(upgradeListener)
        UpgradeManager.instance.setBlock(true)
        scheduledMeetingUiController.let {
            view.showAutoStart(it.autoStartScheduledMeeting)
            view.showAutoStop(it.autoStopScheduledMeeting)
        }
        roomIncomingVideoCallUiController.let {
            view.showAutoAccept(it.autoAccept)
            view.showDoNotDisturb(it.doNotDisturb)
        }
        view.showVoiceCommandEnabled(
            voiceCommandUiController.clientGetVoiceCommandSetting() &&
                VoiceCommandManager.isMicPermissionGranted
        )
        view.showPrivateMeeting(roomsSettingsUiController.viewModel.isDisplayAsPrivateMeetingOn)
        view.showHideHostName(roomsSettingsUiController.viewModel.isHideHostNameForPrivateMeetingsOn)
        view.showScreenSaverEnable(screenSaverUiController.screenSaverEnable)
        refreshSilentMode()
        refreshPairCodeToggle()
        refreshMicPermissionError()
    }

    private fun refreshSilentMode() {
        view.showSilentMode(rcvUiController.silent)
    }

    /**
     * The view is redrawn from the controller's value after the write, not from the argument, so
     * it shows whatever the controller actually holds.
     */
    fun setSilentMode(silentMode: Boolean) {
        rcvUiController.silent = silentMode
        refreshSilentMode()
    }

    /**
     * Auto-start, auto-stop, auto-accept and do-not-disturb all use the same pattern: write the
     * value, then show the value read back from the controller.
     */
    fun setAutoStart(autoStart: Boolean) {
        scheduledMeetingUiController.autoStartScheduledMeeting = autoStart
        view.showAutoStart(scheduledMeetingUiController.autoStartScheduledMeeting)
    }

    fun setAutoStop(autoStop: Boolean) {
        scheduledMeetingUiController.autoStopScheduledMeeting = autoStop
        view.showAutoStop(scheduledMeetingUiController.autoStopScheduledMeeting)
    }

    fun setAutoAccept(autoAccept: Boolean) {
        roomIncomingVideoCallUiController.autoAccept = autoAccept
        view.showAutoAccept(roomIncomingVideoCallUiController.autoAccept)
    }

    fun setDoNotDisturb(doNotDisturb: Boolean) {
        roomIncomingVideoCallUiController.doNotDisturb = doNotDisturb
        view.showDoNotDisturb(roomIncomingVideoCallUiController.doNotDisturb)
    }

    /**
     * The view is not updated here; the toggle is redrawn when ScreenSaverDelegate.onSendResult
     * reports the outcome.
     */
    fun setScreenSaverEnable(enabled: Boolean) {
        screenSaverUiController.screenSaverEnable = enabled
    }

    /**
     * The argument is shown directly, without the mic permission check that bindSettings applies;
     * the next onMicPermissionUpdate recomputes the toggle.
     */
    fun setVoiceCommandEnabled(enabled: Boolean) {
        voiceCommandUiController.enableVoiceCommandSetting(enabled)
        view.showVoiceCommandEnabled(enabled)
    }

    /**
     * The analytics event is logged before the write, and the view shows the argument rather than
     * a read-back value.
     */
    fun setPrivateMeetingDisplay(enabled: Boolean) {
        ControllerAnalytics.logHidePrivateMeetingSubject(enabled)
        roomsSettingsUiController.setDisplayAsPrivateMeeting(enabled)
        view.showPrivateMeeting(enabled)
    }

    fun setHideHostName(enabled: Boolean) {
        ControllerAnalytics.logHidePrivateMeetingHostName(enabled)
        roomsSettingsUiController.setHideHostNameForPrivateMeetings(enabled)
        view.showHideHostName(enabled)
    }

    /**
     * true is passed as canShow, so the toggle stays visible after a user change whatever
     * canShowPairCodeSetting would return.
     */
    fun setPairCodeSetting(show: Boolean) {
        PairCodeAnalytics.trackPairingCodeControl(show)
        clientPairCodeUiController.enablePairCodeSetting(show)
        view.showPairCodeSetting(true, show)
    }

    /**
     * Results arrive only through the listeners added in bindSettings, so the view hears them only
     * if bindSettings ran first and onStop has not yet removed them.
     */
    fun onStart() {
        UpgradeManager.instance.upgrade()
    }

    /**
     * After this, no upgrade callbacks reach the view until bindSettings registers the listeners
     * again.
     */
    fun onStop() {
        UpgradeManager.instance.removeListener(verifyUpgradeListener)
        UpgradeManager.instance.removeCallback(upgradeListener)
    }

    /**
     * Visibility and checked state are read from the controller together, so the view gets one
     * consistent pair.
     */
    private fun refreshPairCodeToggle() {
        val canShowPairCodeSetting = clientPairCodeUiController.canShowPairCodeSetting()
        val pairCodeSetting = clientPairCodeUiController.pairCodeSetting
        Logger2.info(
            sTag,
            "(ControllerGeneralSettingPresenter.kt:161) setRequirePairingCodeToggle canShowPairCodeSetting: $canShowPairCodeSetting, pairCodeSetting: $pairCodeSetting"
        )
        view.showPairCodeSetting(canShowPairCodeSetting, pairCodeSetting)
    }

    /**
     * The error shows only when the counterpart lacks mic permission and shouldInitVoiceCommand
     * returns false. For example, permission false with shouldInit false shows it, while
     * shouldInit true hides it. The value logged as hostShouldInit is that negated result.
     */
    private fun refreshMicPermissionError() {
        val hostMicPermission = IVoiceCommandService.instance().getCounterpartMicPermission()
        val hostSkipsInit = voiceCommandUiController.shouldInitVoiceCommand().not()
        Logger2.info(
            sTag,
            "(ControllerGeneralSettingPresenter.kt:168) setMicPermissionErrorVisibility hostMicPermission:$hostMicPermission, hostShouldInit:$hostSkipsInit"
        )
        view.showMicPermissionError(!hostMicPermission && hostSkipsInit)
    }

    /**
     * Calls that arrive after the view stops being alive are dropped. The canUpgrade value passed
     * along is read at the moment of the callback.
     */
    private inner class VerifyUpgradeListener : UpgradeVerifyListener {

        override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
            if (!view.isAlive) return
            view.showUpgradeRole(role, UpgradeManager.instance.canUpgrade())
        }
    }

    /**
     * Every callback returns early once the view is no longer alive, so late upgrade events do not
     * reach a dead screen.
     */
    private inner class UpgradeStateListener : UpgradeListener {
        override fun onRoleUpgradeAvailable(role: ControllerRole) {
            if (!view.isAlive) return
            view.onRoleChanged(role)
        }

        override fun onUpgradeError(error: EAppUpgradeResult) {
            if (!view.isAlive) return
            Logger2.info(sTag, "(ControllerGeneralSettingPresenter.kt:188) onUpgradeError error: $error")
            // A download failure and a timeout share the same download error, and any result not
            // listed falls through to the generic upgrade error.
            when (error) {
                EAppUpgradeResult.FAILURE_DOWNLOAD -> view.showDownloadError()
                EAppUpgradeResult.FAILURE_TIME_OUT -> view.showDownloadError()
                EAppUpgradeResult.DEVICE_NOT_READY -> view.showDeviceNotReadyError()
                EAppUpgradeResult.NEED_CONTACT_SUPPORT -> view.showContactSupportError()
                EAppUpgradeResult.PACKAGE_INVALID -> view.showPackageInvalidError()
                else -> view.showUpgradeError()
            }
        }

        override fun onFirmwareRequired(minimumFirmware: String) {
            if (!view.isAlive) return
            Logger2.info(
                sTag,
                "(ControllerGeneralSettingPresenter.kt:201) onFirmwareTooLow minimumFirmware: $minimumFirmware"
            )
            view.showMinimumFirmware(minimumFirmware)
        }
    }

    /**
     * The toggle is recomputed with the same expression bindSettings uses, and the mic error is
     * refreshed, because a permission change affects both.
     */
    private inner class VoiceCommandDelegate : VoiceCommandDelegateAdapter() {
        override fun onMicPermissionUpdate() {
            view.showVoiceCommandEnabled(
                voiceCommandUiController.clientGetVoiceCommandSetting() &&
                    VoiceCommandManager.isMicPermissionGranted
            )
            refreshMicPermissionError()
        }
    }

    /**
     * Only the auto-start and auto-stop updates reach the view; the meeting lifecycle callbacks do
     * nothing.
     */
    private inner class MeetingDelegate : IScheduledMeetingDelegate() {
        override fun onAutoStartMeetingSettingUpdate(autoStart: Boolean) {
            Logger2.debug(
                sTag,
                "(ControllerGeneralSettingPresenter.kt:224) onAutoStartMeetingSettingUpdate enter $autoStart"
            )
            view.showAutoStart(autoStart)
        }

        override fun onAutoStopMeetingSettingUpdate(autoStop: Boolean) {
            Logger2.debug(
                sTag,
                "(ControllerGeneralSettingPresenter.kt:229) onAutoStopMeetingSettingUpdate enter $autoStop"
            )
            view.showAutoStop(autoStop)
        }

        override fun onMeetingStart(meetingId: String?, meetingName: String?, hostName: String?) {
        }

        override fun onMeetingStop() {
        }

        override fun onMeetingWillStartIn(seconds: Int, meetingId: String?) {
        }

        override fun onMeetingWillStopIn(seconds: Int) {
        }
    }

    /**
     * Only onSendResult acts; the attract-mode and enable callbacks are empty.
     */
    private inner class ScreenSaverDelegate : IScreenSaverDelegate() {
        override fun onAttractModeTimesUp() {
        }

        override fun onResetAttractModeTimer() {
        }

        override fun onScreenSaverEnable(enabled: Boolean) {
        }

        override fun onSendResult(result: IMeetingError?) {
            Logger2.info(sTag, "(ControllerGeneralSettingPresenter.kt:253) onSendResult enter ${result?.type()}")
            // A null result also counts as an error, because null never equals STATUS_OK. In
            // either case the toggle is then redrawn from the controller's current value.
            if (result?.type() != MeetingErrorType.STATUS_OK) {
                view.showScreenSaverError()
            }
            view.showScreenSaverEnable(screenSaverUiController.screenSaverEnable)
        }

        override fun onStopAttractModeTimer() {
        }
    }

    private inner class PairCodeDelegate : IClientPairCodeDelegate() {
        override fun onShowPairCodeSetting(show: Boolean) {
            Logger2.info(sTag, "(ControllerGeneralSettingPresenter.kt:270) onShowPairCodeSetting show: $show")
            // show sets the toggle's visibility, and the checked state comes from the controller's
            // stored setting.
            view.showPairCodeSetting(show, clientPairCodeUiController.pairCodeSetting)
        }

        override fun onQueryPairCodeSetting(enabled: Boolean) {
        }
    }

    /**
     * This is the tag used by every log call in the presenter.
     */
    companion object {
        private const val sTag = "ControllerGeneralSettingPresenter"
    }
}
