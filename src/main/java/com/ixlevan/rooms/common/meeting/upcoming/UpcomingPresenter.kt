/*
 * Drives an upcoming-meetings screen: it derives a single join-now permission from five switches
 * and reloads events through a join-now controller whenever that permission flips. The controller
 * reports back through JoinNowDelegate, which pushes either the event list or the empty state to
 * the view. Voice-command activation toggles the call button, and theme updates from the dynamic
 * resource service set the header text. The constructor registers with four singletons, so destroy
 * must be called to unregister them.
 */
package com.ixlevan.rooms.common.meeting.upcoming

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowUiController
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.core.common.IJoinNowViewModelDelegate
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.brand.FeatureFlag as BrandFeature
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.featureflag.FeatureFlag
import com.ixlevan.rooms.common.featureflag.FeatureFlagHandler
import com.ixlevan.rooms.common.featureflag.FeatureFlagManager
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager

abstract class UpcomingPresenter(
    private val upcomingView: UpcomingView
) : DynamicResourceService.DynamicResourceListener,
    VoiceCommandManager.ManagerCallback {

    /**
     * Receives the controller's data-ready callbacks; it is created before the controller because
     * the controller is built with it.
     */
    private val joinNowDelegate = JoinNowDelegate()
    private val joinNowController: IJoinNowUiController
    private var videoActive = false
    /**
     * Permission value used by the last loadData, compared against fresh values to skip redundant
     * reloads.
     */
    private var lastSoftPhonePermission = false
    private val softPhoneFeature: GapFeature
    private val phoneCallFeature: GapFeature
    private var useSoftPhone = false
    private var phoneCallEnabled = false
    private var softPhoneJoinEnabled = false
    private val softPhoneFlagListener: SoftPhoneFlagListener
    private val dialIn3rdPartyFlagListener: DialIn3rdPartyFlagListener
    private var roomsSoftPhoneEnabled: Boolean = false
    private var dialIn3rdPartyEnabled: Boolean = false

    /**
     * Each switch's current value is read here, and the callbacks and handlers keep it up to date
     * afterwards.
     */
    init {
        this.joinNowController = RoomsUiControllers.createJoinNowUiController(
            joinNowDelegate,
            upcomingView
        )
        this.phoneCallFeature = GapFeature(FeatureCode.PHONE_CALL)
        phoneCallFeature.subscribeCallback { enabled ->
            phoneCallEnabled = enabled
            refreshOnPermissionChange()
        }
        this.softPhoneFeature = GapFeature(FeatureCode.JOIN_BY_SOFT_PHONE)
        softPhoneFeature.subscribeCallback { enabled ->
            softPhoneJoinEnabled = enabled
            refreshOnPermissionChange()
        }
        VoiceCommandManager.instance.addCallback(this)
        // The call button starts matching whether voice commands are already listening.
        upcomingView.setCallButtonEnabled(VoiceCommandManager.instance.isListening)
        DynamicResourceService.instance.addListener(this)
        useSoftPhone = BrandConfigManager.getBoolean(BrandFeature.USE_SOFT_PHONE)
        this.phoneCallEnabled = phoneCallFeature.isCompatible()
        this.softPhoneJoinEnabled = softPhoneFeature.isCompatible()
        softPhoneFlagListener = SoftPhoneFlagListener()
        FeatureFlagManager.registerHandler(softPhoneFlagListener)
        dialIn3rdPartyFlagListener = DialIn3rdPartyFlagListener()
        FeatureFlagManager.registerHandler(dialIn3rdPartyFlagListener)
        roomsSoftPhoneEnabled = FeatureFlagManager.isBetaEnabled(FeatureFlag.ROOMS_SOFTPHONE)
        dialIn3rdPartyEnabled = FeatureFlagManager.isBetaEnabled(FeatureFlag.DIAL_IN_3RD_PARTY_MEETINGS)
    }

    fun getJoinNowViewModel(): IJoinNowViewModel {
        return joinNowController.getJoinNowViewModel()
    }

    /**
     * Clears the header and reloads the resource package, which may later call onThemeUpdated to
     * set it again.
     */
    fun resetHeader() {
        upcomingView.setHeaderText("")
        DynamicResourceService.loadAndApplyResourcePackage(true)
    }

    /**
     * Logs the event count, then shows events when scheduled ones exist, otherwise the empty
     * state, but only while the view is alive.
     */
    private fun updateEvents() {
        LogInsightActions.instance.logSizeChange(getJoinNowViewModel().getCount())
        if (joinNowController.hasScheduledEvents()) {
            upcomingView.showEvents(
                getJoinNowViewModel(),
                joinNowController.getCardViewEvent()
            )
        } else {
            Logger2.b(tag = TAG, msg = "The data count is 0")
            if (upcomingView.isAlive()) {
                upcomingView.showEmptyState()
            }
        }
    }

    /**
     * Reloads only when the computed permission differs from the last one used; e.g. with all five
     * switches on and a load done, turning off one flag yields false against true and triggers
     * loadData.
     */
    protected fun refreshOnPermissionChange() {
        if (isJoinNowEnabled() != lastSoftPhonePermission) {
            loadData()
        }
    }

    /**
     * Stores the permission before the alive check, so later comparisons use this value even if
     * the view is gone and nothing loads.
     */
    fun loadData() {
        lastSoftPhonePermission = isJoinNowEnabled()
        if (!upcomingView.isAlive()) return
        Logger2.b(tag = TAG, msg = "softphone permission: $lastSoftPhonePermission")
        // The permission is passed to the controller before event updates start and events are
        // loaded.
        joinNowController.enableSoftPhoneCallPermission(lastSoftPhonePermission)
        joinNowController.startUpdateEventsStatus()
        joinNowController.loadAllEvents(false)
    }

    fun stopUpdatingEvents() {
        joinNowController.stopUpdateEventsStatus()
    }

    /**
     * Releases the controller and every listener and handler registered in the constructor.
     */
    open fun destroy() {
        joinNowController.onDestroy()
        VoiceCommandManager.instance.removeCallback(this)
        DynamicResourceService.instance.removeListener(this)
        FeatureFlagManager.unregisterHandler(softPhoneFlagListener)
        FeatureFlagManager.unregisterHandler(dialIn3rdPartyFlagListener)
    }

    override fun onDeactivated() {
        upcomingView.setCallButtonEnabled(false)
    }

    override fun onActivated() {
        upcomingView.setCallButtonEnabled(true)
    }

    override fun onThemeUpdated(isVideoTheme: Boolean) {
        videoActive = isVideoTheme
        updateVideoHeader()
    }

    /**
     * Sets nothing unless the last theme update was a video theme.
     */
    fun updateVideoHeader() {
        if (!videoActive) {
            return
        }
        val context = BaseApplication.getInstance()
        val header =
            context.getString(R.string.dynamic_upcoming_video)
        // In landscape the header text goes on its own line
        val newLine = if (header.isEmpty()) {
            ""
        } else {
            // A non-empty header gets a newline in landscape and a space in portrait; an empty
            // header gets no separator, so the text stays empty.
            if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                "\n"
            } else {
                " "
            }
        }
        upcomingView.setHeaderText(header + newLine)
    }

    /**
     * Only a successful config update rereads the brand setting; a failed one leaves the old
     * value.
     */
    override fun onConfigUpdated(success: Boolean) {
        if (success) {
            useSoftPhone =
                BrandConfigManager.getBoolean(BrandFeature.USE_SOFT_PHONE)
            refreshOnPermissionChange()
        }
    }

    /**
     * All five switches must be on; any single one off disables join-now.
     */
    protected open fun isJoinNowEnabled(): Boolean {
        return phoneCallEnabled
                && softPhoneJoinEnabled
                && useSoftPhone
                && roomsSoftPhoneEnabled
                && dialIn3rdPartyEnabled
    }

    /**
     * Both initial and refreshed data take the same path: log, then update the view.
     */
    private inner class JoinNowDelegate : IJoinNowViewModelDelegate() {
        override fun onEventsDataReady() {
            printLog(joinNowController)
            updateEvents()
        }

        override fun onRefreshEventsDataReady() {
            printLog(joinNowController)
            updateEvents()
        }

        /**
         * Single event loads need no handling here.
         */
        override fun onLoadEvent(card: IJoinNowEvent) {
        }
    }

    /**
     * Reads the count and the card flag from the passed controller for logging only.
     */
    private fun printLog(joinNowController: IJoinNowUiController) {
        val count = joinNowController.getJoinNowViewModel().getCount()
        val hasCardViewEvent = joinNowController.hasCardViewEvent()
        Logger2.b(tag = TAG, msg = "count: $count, hasCard: $hasCardViewEvent")
    }

    /**
     * Tracks the ROOMS_SOFTPHONE beta flag, ignoring notifications that repeat the stored value.
     */
    private inner class SoftPhoneFlagListener : FeatureFlagHandler {
        override fun getFlag(): FeatureFlag {
            return FeatureFlag.ROOMS_SOFTPHONE
        }

        override fun onHandleFeatureFlagEnableChanged(isEnabled: Boolean) {
            if (roomsSoftPhoneEnabled == isEnabled) {
                return
            }
            roomsSoftPhoneEnabled = isEnabled
            refreshOnPermissionChange()
        }
    }

    /**
     * Same pattern for the third-party dial-in flag, but it logs every notification before the
     * equality check.
     */
    private inner class DialIn3rdPartyFlagListener : FeatureFlagHandler {
        override fun getFlag(): FeatureFlag {
            return FeatureFlag.DIAL_IN_3RD_PARTY_MEETINGS
        }

        override fun onHandleFeatureFlagEnableChanged(isEnabled: Boolean) {
            Logger2.b(tag = TAG, msg = "DialIn3rdPartyMeetingsFlag changed: enabled = $isEnabled")
            if (dialIn3rdPartyEnabled == isEnabled) {
                return
            }
            dialIn3rdPartyEnabled = isEnabled
            refreshOnPermissionChange()
        }
    }

    companion object {
        private const val TAG = "UpcomingPresenter"
    }
}
