/*
 * Log events for settings features, one singleton per feature such as screen saver, voice command
 * or the upgrade buttons. Each reports the settings action category through the typed event
 * getter, and loginEventType simply returns it.
 */
package com.ixlevan.rooms.common.loginsight.event

import com.ixlevan.rooms.common.loginsight.LogCategory

sealed class FeatureEvent(
    override val description: String
) : LoginEvent {
    override val loginEventType: LogCategory get() = event

    /**
     * Typed as the concrete category object, so callers that need that exact type can read it here
     * without a cast.
     */
    val event: LogCategory.SettingsActionCategory get() = LogCategory.SettingsActionCategory

    object WelcomeMessage : FeatureEvent("Welcome message")

    object Feedback : FeatureEvent("Feedback")

    object AutoStartMeeting : FeatureEvent("Auto start meeting")

    object AutoStopMeeting : FeatureEvent("Auto stop meeting")

    object IncomingVideoCallAutoAccept : FeatureEvent("Incoming video call auto accept")

    object IncomingVideoCallDnd : FeatureEvent("Incoming video call DND")

    object ScreenSaver : FeatureEvent("Screen saver")

    object VoiceCommand : FeatureEvent("Voice command")

    object UpgradeButton : FeatureEvent("Upgrade button")

    object ForceUpgradeButton : FeatureEvent("Force upgrade button")
}
