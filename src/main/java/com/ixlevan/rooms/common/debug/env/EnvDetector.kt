/*
 * Reports whether the app runs against the production environment in a Play Store build, reading
 * the environment from a freshly created setting controller on every call.
 */
package com.ixlevan.rooms.common.debug.env

import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.BuildConfig
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

/**
 * This object is used to detect the current environment.
 */
object EnvDetector {
    /**
     * Whether the current environment is production in playstore channel
     */
    fun isProductionPlayStore(): Boolean {
        val envSettingController = RoomsUiControllers.createEnvSettingUiController()
        val env = envSettingController.currentEnv()
        val isProd = env.isProductionEnv()

        // Both must hold; a non-production env or a build without PLAY_STORE gives false.
        val ans = isProd && BuildConfig.PLAY_STORE

        Logger.log("EnvDetector", "called with  debug=false, play store=${BuildConfig.PLAY_STORE}, isProductionEnv=$isProd, return:$ans")
        return ans
    }
}
