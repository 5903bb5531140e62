/*
 * Pairs each feature flag's remote key string with the beta type used to look up whether it is
 * enabled. refreshFlag matches incoming keys against getKey, and state checks use getBetaType.
 */
package com.ixlevan.rooms.common.featureflag

import com.selvedex.core.common.EBetaType

enum class FeatureFlag(private val flagKey: String, private val betaType: EBetaType) {
    RC_USER("r-rc-user", EBetaType.BETA_RC_USER),
    AUTO_UPGRADE("r-enable-auto-upgrade", EBetaType.BETA_AUTO_UPGRADE),

    NVR("r-enable-auto-start-stop-scheduled-meeting", EBetaType.BETA_ENABLE_AUTO_START_STOP_SCHEDULED_MEETING),

    VOICE_COMMAND("r-enable-voice-command", EBetaType.BETA_ENABLE_VOICE_COMMAND),
    ROOMS_SOFTPHONE("r-enable-rooms-softphone", EBetaType.BETA_ENABLE_ROOMS_SOFTPHONE),

    DIAL_IN_3RD_PARTY_MEETINGS("r-enable-dial-in-3rd-party-meetings", EBetaType.BETA_ENABLE_DIAL_IN_3RD_PARTY_MEETINGS);


    fun getKey() = flagKey

    fun getBetaType() = betaType
}
