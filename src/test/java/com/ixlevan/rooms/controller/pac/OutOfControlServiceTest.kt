package com.ixlevan.rooms.controller.pac

import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** With the brand's PAC on, control taken by someone else is reported, and taking it back wins it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class OutOfControlServiceTest {
    private val leaderIsSelf = mutableListOf<Boolean>()
    private val listener = object : OutOfControlService.Listener {
        override fun onLeaderChanged(isControlLeaderSelf: Boolean) { leaderIsSelf.add(isControlLeaderSelf) }
    }

    @Test
    fun controlTakenElsewhereIsTakenBack() {
        val brand = File(RuntimeEnvironment.getApplication().cacheDir, "brand.json").apply { writeText("""{"USE_PAC": true}""") }
        BrandConfigManager.applyConfig(brand.path)
        // The listener is added after start(), so the list holds only changes from the control
        // event onward.
        val service = OutOfControlService().apply { start(); addListener(listener) }

        CoreEvents.controlTaken("Alex")
        ShadowLooper.idleMainLooper()
        assertEquals("Alex", service.getControlLeaderName())
        service.takeControl()
        ShadowLooper.idleMainLooper()
        // The first change records another leader and the last records this device, so the order
        // of the two changes is checked as well.
        assertEquals(false, leaderIsSelf.first())
        assertEquals(true, leaderIsSelf.last())
        assertTrue(service.isControlLeaderSelf())
        BrandConfigManager.clear()
    }
}
