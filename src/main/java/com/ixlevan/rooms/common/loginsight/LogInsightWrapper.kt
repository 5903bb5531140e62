/*
 * Routes log entries to event loggers by category. Entries whose category string equals the
 * meeting-action category name go to a meeting logger, which exists only between initMeetingLogger
 * and closeMeetingLogger. All other entries go to the global general logger. Each instance
 * observes one lifecycle owner and records every lifecycle callback as a step entry tagged with
 * the owner's class name. The meeting logger lives in the companion, so every instance and the
 * static log calls share it.
 */
package com.ixlevan.rooms.common.loginsight

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.core.rcv.EEventLoggerLevel
import com.selvedex.core.rcv.IEventLogger
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.loginsight.event.LifecycleEvent

/**
 * Instrument log recorder.
 *
 */
class LogInsightWrapper(clazz: Class<out LifecycleOwner>) : LifecycleObserver {

    private val className = clazz.simpleName

    companion object {
        private const val GENERAL = "General Log"
        private const val MEETINGS = "Meetings Log"

        /**
         * Null until initMeetingLogger runs, and null again after closeMeetingLogger.
         */
        private var logger: IEventLogger? = null

        fun initMeetingLogger() {
            // Repeated calls keep the existing logger instead of creating a second one.
            if (logger == null) {
                Logger2.i("LogInsightWrapper", "(LogInsightWrapper.kt:61) initMeetingLogger enter")
                logger = IEventLogger.create(MEETINGS)
            }
        }

        fun closeMeetingLogger() {
            logger?.let {
                Logger2.i("LogInsightWrapper", "(LogInsightWrapper.kt:68) closeMeetingLogger enter")
                IEventLogger.close(it)
                logger = null
            }
        }

        fun logWarn(actionName: String, categoryName: String, info: String) {
            if (categoryName == LogCategory.MeetingActionCategory.name) {
                // Meeting-category entries logged while no meeting logger is open are dropped
                // without notice.
                logger?.step(EEventLoggerLevel.RCV_WARN, categoryName, actionName, info)
            } else {
                // If getGlobalLogger returns null, the entry is not written anywhere.
                IEventLogger.getGlobalLogger(GENERAL)
                    ?.step(EEventLoggerLevel.RCV_WARN, actionName, categoryName, info)
            }
        }

        fun logError(actionName: String, categoryName: String, info: String) {
            if (categoryName == LogCategory.MeetingActionCategory.name) {
                logger?.step(EEventLoggerLevel.RCV_ERROR, categoryName, actionName, info)
            } else {
                IEventLogger.getGlobalLogger(GENERAL)
                    ?.step(EEventLoggerLevel.RCV_ERROR, actionName, categoryName, info)
            }
        }

        fun logStep(actionName: String, categoryName: String, info: String) {
            if (categoryName == LogCategory.MeetingActionCategory.name) {
                logger?.step(EEventLoggerLevel.RCV_STEP, categoryName, actionName, info)
            } else {
                IEventLogger.getGlobalLogger(GENERAL)?.let {
                    it.step(EEventLoggerLevel.RCV_STEP, categoryName, actionName, info)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreated() {
        logEvent(LifecycleEvent.OnCreate)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        logEvent(LifecycleEvent.OnStart)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        logEvent(LifecycleEvent.OnResume)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        logEvent(LifecycleEvent.OnPause)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        logEvent(LifecycleEvent.OnStop)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        logEvent(LifecycleEvent.OnDestroy)
    }

    private fun logEvent(event: LifecycleEvent) {
        // Passes the event's description as the action, the event's event name as the category,
        // and the owner's class name as the info text.
        logStep(event.description, event.event.name, className)
    }
}
