/*
 * Single manager holding the registered FeatureFlagHandlers. It configures the feature flag SDK
 * with a key chosen by environment and pushes beta states to the handlers, either all at once, for
 * one key, or set to false on reset. State is always read from BetaInformation rather than cached
 * here.
 */
package com.ixlevan.rooms.common.featureflag

import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.ConfigInfo
import com.selvedex.core.common.IFeatureFlagManager
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.BuildConfig
import com.ixlevan.rooms.common.debug.env.EnvDetector

object FeatureFlagManager {

    /**
     * Handlers are kept in a set, so registering the same handler twice keeps one entry.
     */
    private val handlers: MutableSet<FeatureFlagHandler> = mutableSetOf()

    fun setupLaunchDarkly() {
        // The production key is used only for the production Play Store build; every other
        // environment gets the pre-production key.
        val sdkKey = if (EnvDetector.isProductionPlayStore()) {
            "YOUR_LAUNCH_DARKLY_PRODUCTION_MOBILE_KEY"
        } else {
            "YOUR_LAUNCH_DARKLY_PRE_PRODUCTION_MOBILE_KEY"
        }

        val configInfo = ConfigInfo(sdkKey,
            BuildConfig.LAUNCH_DARKLY_STREAMING_MODE,
            BuildConfig.LAUNCH_DARKLY_FLAG_POLLING_INTERVAL,
            BuildConfig.ENABLE_LAUNCH_DARKLY)

        IFeatureFlagManager.sharedInstance().setConfigInfo(configInfo)
    }

    /**
     * Reports every handler as disabled, whatever the stored beta state is.
     */
    fun reset() {
        Logger2.info("LaunchDarklySdk",
            "(LaunchDarklySdk.kt:35) reset featureFlagHandlers: ${handlers.map { it.getFlag().name }}")

        handlers.forEach {
            it.onHandleFeatureFlagEnableChanged(false)
        }
    }

    fun refreshBetaStates() {
        handlers.forEach {
            it.onHandleFeatureFlagEnableChanged(BetaInformation.isBetaEnable(it.getFlag().getBetaType()))
        }
    }


    /**
     * Handlers are matched by raw key string; a key that no handler uses does nothing.
     */
    fun refreshFlag(flag: String) {
        handlers
            .forEach {
                if (it.getFlag().getKey() == flag) {
                    it.onHandleFeatureFlagEnableChanged(BetaInformation.isBetaEnable(it.getFlag().getBetaType()))
                }
            }

    }

    fun registerHandler(handler: FeatureFlagHandler) {
        handlers.add(handler)
    }

    fun unregisterHandler(handler: FeatureFlagHandler) {
        handlers.remove(handler)
    }

    /**
     * Reads the state directly and notifies no handler.
     */
    @JvmStatic
    fun isBetaEnabled(flag: FeatureFlag): Boolean {
        return BetaInformation.isBetaEnable(flag.getBetaType())
    }

}
