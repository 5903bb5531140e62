/*
 * Sets the dim time in AppPreferences, calls ScreenSaverManager.init again after each change, and
 * reads attractModeTimeout. A dim time saved as JSON through the test-setting controller takes
 * over when it is positive. Saving 0 brings back the preference's 120.
 */
package com.ixlevan.rooms.host.screensaver

import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Attract mode starts after the room's dim time; a positive test-setting dim time overrides it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.host.screensaver.OwnSandbox"]) // a sandbox of its own: the screen saver singletons start fresh
class AttractModeIdleTimeTest {
    @Test
    fun idleTimeoutFollowsDimTimeUnlessTestSettingsSetOne() {
        val testSettings = RoomsUiControllers.createTestSettingUiController()
        AppPreferences.instance.dimTime = 120
        // The test calls init after every change so that the timeout is taken from the current
        // settings.
        ScreenSaverManager.init()
        assertEquals(120L, ScreenSaverManager.attractModeTimeout)

        testSettings.saveConfigures("{\"dimTime\": 30}")
        ScreenSaverManager.init()
        assertEquals(30L, ScreenSaverManager.attractModeTimeout)

        // A test-setting dim time of zero is not used, so the timeout falls back to the preference
        // value of 120.
        testSettings.saveConfigures("{\"dimTime\": 0}")
        ScreenSaverManager.init()
        assertEquals(120L, ScreenSaverManager.attractModeTimeout)
    }
}
