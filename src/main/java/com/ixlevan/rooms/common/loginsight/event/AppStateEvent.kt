/*
 * Singleton log events for activity pause and resume and for background and foreground changes;
 * each reports the app status category, which loginEventType returns through the typed event
 * getter.
 */
package com.ixlevan.rooms.common.loginsight.event

import com.ixlevan.rooms.common.loginsight.LogCategory

sealed class AppStateEvent(
    override val description: String
) : LoginEvent {
    override val loginEventType: LogCategory get() = event

    val event: LogCategory.AppStatusCategory get() = LogCategory.AppStatusCategory

    object ActivityPause : AppStateEvent("Activity onPause")

    object ActivityResume : AppStateEvent("Activity onResume")

    object EnterBackground : AppStateEvent("Enter background")

    object BackToForeground : AppStateEvent("Back to foreground")

}
