/*
 * Closed set of log categories, each a singleton that carries a display name. LogInsightWrapper
 * compares incoming category strings against MeetingActionCategory's name to choose which logger
 * receives an entry.
 */
package com.ixlevan.rooms.common.loginsight

sealed class LogCategory private constructor(val name: String) {
    /**
     * User action log.
     */
    object MeetingActionCategory : LogCategory("User action in meeting")

    object SettingsActionCategory : LogCategory("User action in settings")

    /**
     * Application status log.
     */
    object AppStatusCategory : LogCategory("Application status")

    /**
     * Lifecycle log.
     */
    object LifeCycleCategory : LogCategory("Life cycle")

    object DebugCategory : LogCategory("Debug")
}
