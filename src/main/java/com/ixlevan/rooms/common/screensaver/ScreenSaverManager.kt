package com.ixlevan.rooms.common.screensaver

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IScreenSaverDelegate
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.platform.impl.PlatformSelector
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Process-wide screen saver state; callbacks are held weakly so registrants that are never
 * unregistered can still be collected.
 */
object ScreenSaverManager {
    private val uiCheckerView: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private val screenSaverUIController = RoomsUiControllers.createScreenSaverUiController()
    private val testSettingUiController = RoomsUiControllers.createTestSettingUiController()
    private val delegate = ScreenSaverDelegate()
    private val callbacks = mutableListOf<WeakReference<ScreenSaverCallback>>()
    private val settingsChecker = ScreenSaverStatusChecker(uiCheckerView)
    /**
     * Stays at Long.MAX_VALUE until init() runs, so the timer is effectively never due before
     * then.
     */
    var attractModeTimeout: Long = Long.MAX_VALUE
    var isAttractModeActive = false
        private set
    private val scope = CoroutineScope(Dispatchers.Main)

    fun init() {
        // A positive dimTime from the test settings wins; zero, negative or null falls back to the
        // stored preference.
        attractModeTimeout = testSettingUiController.dimTime?.let {
            if (it > 0) {
                Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:33) init dim timeout: ${testSettingUiController.dimTime}")
                testSettingUiController.dimTime
            } else AppPreferences.instance.dimTime.toLong()
        } ?: AppPreferences.instance.dimTime.toLong()
        settingsChecker.startMonitoring()
        screenSaverUIController.run {
            settingsChecker.setScreenSaverSettings(screenSaverEnable)
            setDelegate(DelegateProxyFactory.wrapScreenSaverDelegate(delegate, uiCheckerView))
        }
        // The system sleep timeout is set to 0 here and again on entering attract mode.
        PlatformSelector.getSystemControllerInternal()?.setSleepTimeout(0)
    }

    fun enterBlockAttractModeScreen() {
        Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:47) enterBlockAttractModeScreen enter")
        settingsChecker.enterBlockAttractMode()
    }

    fun leaveBlockAttractModeScreen() {
        Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:52) leaveBlockAttractModeScreen enter")
        settingsChecker.leaveBlockAttractMode()
    }

    fun resetAttractModeTimer() {
        Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:57) resetAttractModeTimer enter")
        notifyLeaveAttractMode()
        startAttractModeTimer()
    }


    fun startAttractModeTimer(isCountTimeout: Boolean = true) {
        Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:63) startAttractModeTimer enter")
        // When the screen saver is not allowed the timer is not restarted at all.
        if (!settingsChecker.isScreenSaverAllowed()) {
            return
        }
        screenSaverUIController.resetAttractModeTimer(isCountTimeout, attractModeTimeout)
    }

    fun stopAttractModeTimer(isScreenSaver: Boolean = true, notifyModeChanged: Boolean = true) {
        Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:71) stopAttractModeTimer enter $isScreenSaver")
        screenSaverUIController.stopAttractModeTimer(isScreenSaver)
        if (notifyModeChanged) {
            notifyLeaveAttractMode()
        }
    }

    fun registerCallback(callback: ScreenSaverCallback) {
        Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:79) registerCallback enter $callback")
        // Duplicate registration is ignored, but a late registrant is still told about an active
        // attract mode.
        callbacks.find {
            it.get() == callback
        } ?: callbacks.add(WeakReference(callback))
        if (isAttractModeActive) {
            callback.enterAttractMode()
        }
    }

    fun unregisterCallback(callback: ScreenSaverCallback) {
        // Entries whose referent was collected are not removed here; they are skipped when
        // notifying.
        callbacks.removeAll { it.get() == callback }
    }

    private fun notifyEnterAttractMode() {
        if (!settingsChecker.isScreenSaverAllowed()) {
            return
        }
        // The flag is set before callbacks run, so a callback registered meanwhile is notified by
        // registerCallback instead.
        isAttractModeActive = true
        scope.launch {
            callbacks.mapNotNull {
                it.get()
            }.forEach {
                Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:102) invokeSuspend notifyEnterAttractMode $it")
                it.enterAttractMode()
            }
            PlatformSelector.getSystemControllerInternal()?.setSleepTimeout(0)
        }
    }

    fun notifyLeaveAttractMode() {
        // Cleared unconditionally, unlike entering, which depends on isScreenSaverAllowed().
        isAttractModeActive = false
        scope.launch {
            callbacks.mapNotNull {
                it.get()
            }.forEach {
                it.onLeaveAttractMode()
            }
        }
    }

    private class ScreenSaverDelegate : IScreenSaverDelegate() {
        override fun onAttractModeTimesUp() {
            Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:122) onAttractModeTimesUp enter")
            notifyEnterAttractMode()
        }

        override fun onResetAttractModeTimer() {
            Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:127) onResetAttractModeTimer enter")
            // A reset marks the timer as running again and restarts it without counting the
            // timeout.
            settingsChecker.setTimerOnStopped(true)
            notifyLeaveAttractMode()
            screenSaverUIController.resetAttractModeTimer(false, attractModeTimeout)
        }

        override fun onStopAttractModeTimer() {
            Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:134) onStopAttractModeTimer enter")
            settingsChecker.setTimerOnStopped(false)
            notifyLeaveAttractMode()
            screenSaverUIController.stopAttractModeTimer(false)
        }

        override fun onScreenSaverEnable(screenSaveSettingsChecker: Boolean) {
            Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:141) onScreenSaverEnable enter screenSaveSettingsChecker:$screenSaveSettingsChecker")
            settingsChecker.setTimerOnStopped(true)
            settingsChecker.setScreenSaverSettings(screenSaveSettingsChecker)
        }

        override fun onSendResult(e: IMeetingError?) {
            Logger2.info("ScreenSaverManager", "(ScreenSaverManager.kt:147) onSendResult enter $e")
        }
    }
}
