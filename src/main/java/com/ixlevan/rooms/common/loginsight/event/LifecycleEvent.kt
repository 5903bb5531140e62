/*
 * Singleton log events for each lifecycle callback, from create through destroy, all filed under
 * the lifecycle category through the shared event getter, so loginEventType and event agree.
 */
package com.ixlevan.rooms.common.loginsight.event

import com.ixlevan.rooms.common.loginsight.LogCategory

sealed class LifecycleEvent(
    override val description: String
) : LoginEvent {
    override val loginEventType: LogCategory get() = event

    val event: LogCategory.LifeCycleCategory get() = LogCategory.LifeCycleCategory

    object OnCreate : LifecycleEvent("On create")
    object OnStart : LifecycleEvent("On start")
    object OnResume : LifecycleEvent("On resume")
    object OnPause : LifecycleEvent("On pause")
    object OnStop : LifecycleEvent("On stop")
    object OnDestroy : LifecycleEvent("On destroy")
}
