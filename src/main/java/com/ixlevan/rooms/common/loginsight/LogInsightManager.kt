package com.ixlevan.rooms.common.loginsight

import androidx.fragment.app.Fragment
import com.selvedex.uikit.base.activity.BaseActivity
import com.ixlevan.rooms.common.loginsight.event.LoginEvent

/**
 * Single entry point to LogInsightWrapper. Events are unpacked into their description and type
 * value here, so callers only handle LoginEvent.
 */
object LogInsightManager {

    /**
     * Each call adds a new observer tagged with the activity's class, so attaching the same
     * activity twice registers two observers.
     */
    fun attachActivityLogging(activity: BaseActivity) {
        activity.lifecycle.addObserver(LogInsightWrapper(activity.javaClass))
    }

    fun attachFragmentLogging(fragment: Fragment) {
        fragment.lifecycle.addObserver(LogInsightWrapper(fragment.javaClass))
    }

    fun startSession() {
        LogInsightWrapper.initMeetingLogger()
    }

    fun stopSession() {
        LogInsightWrapper.closeMeetingLogger()
    }

    /**
     * Logging action to LogInsights
     *
     * @param logAction Represent the user's action
     * @param info Additional parameters describing the additional details of the action
     */
    fun reportAction(logAction: LoginEvent, info: String = "") {
        LogInsightWrapper.logStep(logAction.description, logAction.loginEventType.name, info)
    }

    /**
     * Logging an action at warning level.
     */
    fun reportStart(logAction: LoginEvent, info: String) {
        LogInsightWrapper.logWarn(logAction.description, logAction.loginEventType.name, info)
    }

    /**
     * Logging an action at error level.
     */
    fun reportEnd(logAction: LoginEvent, info: String) {
        LogInsightWrapper.logError(logAction.description, logAction.loginEventType.name, info)
    }
}
