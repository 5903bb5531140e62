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
        LogInsightWrapper.startSession()
    }

    fun stopSession() {
        LogInsightWrapper.stopSession()
    }

    /**
     * Logging action to LogInsights
     *
     * @param logAction Represent the user's action
     * @param info Additional parameters describing the additional details of the action
     */
    fun reportAction(logAction: LoginEvent, info: String = "") {
        LogInsightWrapper.reportAction(logAction.description, logAction.loginEventType.value(), info)
    }

    /**
     * Logging the start of a long running action; its end is logged with [reportEnd].
     */
    fun reportStart(logAction: LoginEvent, info: String) {
        LogInsightWrapper.reportStart(logAction.description, logAction.loginEventType.value(), info)
    }

    /**
     * Counterpart of reportStart. Pass the same LoginEvent so the start and end entries share a
     * description and type.
     */
    fun reportEnd(logAction: LoginEvent, info: String) {
        LogInsightWrapper.reportEnd(logAction.description, logAction.loginEventType.value(), info)
    }
}
