/*
 * Singleton that tells a lazily created pair-status sync controller which screen was entered, and
 * reads back that controller's last screen.
 */
package com.ixlevan.rooms.common.select

import com.selvedex.core.rcv.EUiScreenType
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

object PairStatusNavigator {
    private val controller by lazy { RoomsUiControllers.createPairStatusSyncUpUiController() }

    @JvmStatic
    fun enterPairCodeScreen() {
        controller.enterScreen(EUiScreenType.PAIR_CODE)
    }

    @JvmStatic
    fun enterHomeScreen() {
        controller.enterScreen(EUiScreenType.HOME_PAGE)
    }

    @JvmStatic
    fun getLastScreen(): EUiScreenType = controller.lastScreen
}
