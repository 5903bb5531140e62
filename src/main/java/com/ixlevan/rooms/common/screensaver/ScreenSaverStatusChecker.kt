/*
 * Decides whether the screen saver (attract mode) may run by combining several boolean gates fed
 * by different sources: the GAP feature callback, join-now event data, the upgrade listener, the
 * connection listener and setters called from outside. Most gate changes also act on the
 * attract-mode timer in ScreenSaverManager: a gate that closes stops the timer, and a gate that
 * opens resets it. isScreenSaverAllowed ANDs every gate with a live check that no meeting is
 * active. startMonitoring must run to register the listeners and read the feature state; until
 * then gapFeatureEnabled stays false, so isScreenSaverAllowed returns false.
 */
package com.ixlevan.rooms.common.screensaver

import com.selvedex.core.common.EJoinNowEventStatus
import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowViewModelDelegate
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeListener
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.platform.api.EAppUpgradeResult

class ScreenSaverStatusChecker(uiReadyChecker: AliveCheckable) {
    companion object {
        private const val TAG = "ScreenSaverStatusChecker"
    }

    /**
     * Last seen connection status; null before the first update, so the first update always counts
     * as a change.
     */
    private var connectionStatus: ConnectionStatus? = null
    private var gapFeatureEnabled = false
    /**
     * True when no scheduled events exist or the join-now card is IDLE or END, false while an
     * event is UPCOMING or ONGOING. It starts false, so the screen saver is blocked until event
     * data first arrive.
     */
    private var upcomingEvent = false
    private val joinNowDelegate = JoinNowDelegate()
    /**
     * Event callbacks from this controller reach joinNowDelegate, which calls updateEvents.
     */
    private val joinNowController =
        RoomsUiControllers.createJoinNowUiController(joinNowDelegate, uiReadyChecker)
    private val upgradeListener = UpgradeListenerImpl()
    private val gapFeatureChecker = GapFeature(FeatureCode.SCREEN_SAVER)
    private val connectionListener = ConnectionListenerImpl()

    //Status checker vars
    private var upgradeChecked = true
    /**
     * These gates start open; only enterBlockAttractMode, setTimerOnStopped(false) or
     * onUpgradeStarted close them.
     */
    private var dialogScreenChecked = true
    private var timerOnStopped = true
    /**
     * Starts closed; only setScreenSaverSettings(true) opens it.
     */
    private var settingsEnabled = false


    fun startMonitoring() {
        UpgradeManager.addCallback(upgradeListener)
        ConnectionServiceLocator.connectionStatusService.registerListener(connectionListener)
        // Reads the current feature state at once, then the callback keeps it current.
        gapFeatureEnabled = gapFeatureChecker.isCompatible()
        gapFeatureChecker.subscribeCallback { featureEnabled ->
            Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:45) invoke gapFeatureChecker old:$gapFeatureEnabled new:$featureEnabled")
            // Repeated callbacks with an unchanged value are ignored, so the timer is not reset or
            // stopped again.
            if (gapFeatureEnabled != featureEnabled) {
                gapFeatureEnabled = featureEnabled
                if (featureEnabled) startScreenSaver()
                else stopScreenSaver()
            }
        }
    }

    /**
     * All seven conditions must hold. Example: settings on, feature on, no meeting, but an upgrade
     * has started, so upgradeChecked is false and the result is false.
     */
    fun isScreenSaverAllowed(): Boolean {
        val inMeetingChecker = isNotInMeeting()
        Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:59) isScreenSaverStatusChecked gapFeature: $gapFeatureEnabled Upcoming: $upcomingEvent upgradeChecker: $upgradeChecked settingsChecker:$settingsEnabled dialogScreenChecker: $dialogScreenChecked isTimerOnStoppedChecker:$timerOnStopped inMeetingChecker: $inMeetingChecker")
        return gapFeatureEnabled && upcomingEvent && settingsEnabled &&
                inMeetingChecker &&
                upgradeChecked && dialogScreenChecked && timerOnStopped
    }

    private fun isNotInMeeting(): Boolean {
        // Looked up on every call and not cached; a null meetings controller also counts as not
        // being in a meeting.
        return RoomsUiControllers.createMeetingsUiController()?.getActiveMeetingUiController(null) == null
    }

    fun enterBlockAttractMode() {
        Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:76) enterBlockAttractModeScreen enter")
        dialogScreenChecked = false
        stopScreenSaver()
    }

    fun leaveBlockAttractMode() {
        Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:82) leaveBlockAttractModeScreen enter")
        dialogScreenChecked = true
        startScreenSaver()
    }

    /**
     * Only records the flag and does not touch the timer, so the change takes effect at the next
     * isScreenSaverAllowed call.
     */
    fun setTimerOnStopped(isStopped: Boolean) {
        timerOnStopped = isStopped
    }

    fun setScreenSaverSettings(isEnabled: Boolean) {
        Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:92) updateScreenSaverSettings old:$settingsEnabled new:$isEnabled")
        // Setting the same value again neither resets nor stops the timer.
        if (settingsEnabled != isEnabled) {
            settingsEnabled = isEnabled
            if (settingsEnabled) startScreenSaver()
            else stopScreenSaver()
        }
    }

    private fun startScreenSaver() {
        // Restarts the countdown without consulting isScreenSaverAllowed.
        ScreenSaverManager.resetAttractModeTimer()
    }

    private fun stopScreenSaver() {
        ScreenSaverManager.stopAttractModeTimer()
    }

    /**
     * The initial data callback and the refresh callback both re-evaluate events; single-event
     * loads are ignored.
     */
    private inner class JoinNowDelegate : IJoinNowViewModelDelegate() {
        override fun onEventsDataReady() {
            updateEvents()
        }

        override fun onRefreshEventsDataReady() {
            updateEvents()
        }

        override fun onLoadEvent(event: IJoinNowEvent?) {
            // do nothing
        }
    }

    /**
     * Updates upcomingEvent from the join-now card and moves the timer only on a real change of
     * that flag, never touching the timer while the flag already holds the target value.
     */
    private fun updateEvents() {
        if (joinNowController.hasScheduledEvents()) {
            when (joinNowController.cardViewEvent.eventStatus) {
                EJoinNowEventStatus.UPCOMING, EJoinNowEventStatus.ONGOING -> {
                    Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:130) updateEvents Upcoming meeting join now button show!")
                    // The timer is stopped only if attract mode is showing and the flag was true;
                    // the flag is cleared in every case.
                    if (ScreenSaverManager.isAttractModeActive && upcomingEvent) {
                        Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:132) updateEvents UpcomingChecker from true to false")
                        stopScreenSaver()
                    }
                    upcomingEvent = false
                }

                EJoinNowEventStatus.IDLE, EJoinNowEventStatus.END -> {
                    // Example: flag false and attract mode inactive, so the flag becomes true and
                    // the timer resets. If attract mode is already active, nothing changes and the
                    // flag stays false.
                    if (!ScreenSaverManager.isAttractModeActive && !upcomingEvent) {
                        Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:140) updateEvents UpcomingChecker from false to true")
                        upcomingEvent = true
                        startScreenSaver()
                    }
                }

                else -> Logger2.w(TAG, "(ScreenSaverStatusChecker.kt:146) updateEvents Wrong event status")
            }
        } else {
            // No scheduled events is treated like an idle or ended event.
            if (!ScreenSaverManager.isAttractModeActive && !upcomingEvent) {
                Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:151) updateEvents UpcomingChecker from false to true")
                upcomingEvent = true
                startScreenSaver()
            }
        }
    }

    /**
     * Only the error callback reopens the upgrade gate here; after onUpgradeStarted the gate stays
     * closed until an error arrives.
     */
    private inner class UpgradeListenerImpl : UpgradeListener {
        override fun onUpgradeStarted() {
            Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:161) onUpgradeStarted")
            upgradeChecked = false
            stopScreenSaver()
        }

        override fun onUpgradeError(error: EAppUpgradeResult) {
            Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:167) onUpgradeError error: $error")
            upgradeChecked = true
            startScreenSaver()
        }

    }

    private inner class ConnectionListenerImpl : ConnectionStatusListener {
        override fun onConnectionStatusUpdate(newStatus: ConnectionStatus) {
            Logger2.i(TAG, "(ScreenSaverStatusChecker.kt:175) onConnectionStatusUpdate enter oldConnectionStatus:$connectionStatus  new:$newStatus")
            if (connectionStatus != newStatus) {
                connectionStatus = newStatus
                // Any status other than CONNECTED reopens the dialog and timer gates.
                if (newStatus != ConnectionStatus.CONNECTED) {
                    dialogScreenChecked = true
                    timerOnStopped = true
                }
                // The timer is reset on every real status change, including a change to CONNECTED.
                startScreenSaver()
            }
        }
    }
}
