/*
 * Checks that PlatformSelector's choice follows the Build maker and model. Each case sets both
 * through ShadowBuild, clears DeviceDetector's cached Poly answer, asks choosePlatform, and reads
 * the chosen platform's identifier through IPlatformInternal. The cache is cleared after the model
 * is set and before the choice is made; without that, a later case would inherit the first
 * device's answer.
 */
package com.ixlevan.rooms.platform.impl

import com.ixlevan.rooms.platform.api.internal.IPlatformInternal
import com.ixlevan.rooms.platform.impl.device.DeviceDetector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** S3: the platform is chosen by device model and maker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class PlatformSelectorTest {

    private fun platformFor(manufacturer: String, model: String): String? {
        ShadowBuild.setManufacturer(manufacturer)
        ShadowBuild.setModel(model)
        // DeviceDetector keeps its Poly answer for the process; each case here is a new device.
        DeviceDetector::class.java.getDeclaredField("polyDeviceCache").apply { isAccessible = true }.set(null, null)
        return (PlatformSelector.choosePlatform() as IPlatformInternal).getPlatformIdentify()
    }

    @Test
    fun choosesPlatformByModelAndMaker() {
        assertEquals("poly", platformFor("Poly", "PolyStudioX50"))
        assertEquals("logitech", platformFor("Logitech", "VR0019"))
        assertEquals("avaya", platformFor("Avaya", "CU360"))
        // A maker and model that match none of the cases above fall back to the plain platform,
        // "android".
        assertEquals("android", platformFor("Google", "Pixel 6"))
    }
}
