/*
 * Runs the home screen on a secondary display: after the presentation display check, which comes
 * before super.onCreate, it adds the banner and sets its fragment. It also resets the attract mode
 * timer on every resume.
 */
package com.ixlevan.rooms.host.home

import android.os.Bundle
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.host.widget.banner.HostBannerFragment

class HostSecondaryHomeActivity : AbstractHostHomeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        finishIfNoPresentationDisplay()
        super.onCreate(savedInstanceState)

        setBannerController(
            BannerController(421),
            HostBannerFragment()
        )
        Logger2.info(TAG, "setFragment")
        setFragment(createFragment())
    }

    override fun onResume() {
        super.onResume()
        ScreenSaverManager.resetAttractModeTimer()
    }

    companion object {
        private const val TAG = "HostSecondaryHomeActivity"
    }
}
