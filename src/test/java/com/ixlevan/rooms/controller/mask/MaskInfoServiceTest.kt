/*
 * Raises a mask event through the core's test events, turns it off again, and checks what a
 * listener registered on MaskInfoService receives each time. Each delivery is written as enable
 * flag and title joined by a space, so the whole sequence is checked with one list comparison.
 */
package com.ixlevan.rooms.controller.mask

import com.selvedex.core.rcf.ControllerMaskInfo
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The room's mask reaches the controller's listeners when turned on, and again when turned off. */
@RunWith(RobolectricTestRunner::class)
class MaskInfoServiceTest {
    /**
     * Each callback adds one entry, so a duplicate delivery would make the list longer and fail
     * the check.
     */
    private val seen = mutableListOf<String>()
    private val listener = object : MaskInfoService.MaskInfoListener {
        override fun onMaskInfoChanged(info: ControllerMaskInfo?) { seen.add("${info?.enable} ${info?.title}") }
    }

    @Test
    fun maskOnAndOffReachListeners() {
        val service = MaskInfoService().apply { registerListener(listener) }
        CoreEvents.mask(true, "Lobby|Welcome")
        // The event reaches the listener through the main looper, so it is idled after each event
        // and the order of entries follows the order of events.
        ShadowLooper.idleMainLooper()
        CoreEvents.mask(false, "")
        ShadowLooper.idleMainLooper()
        // Only the text before the bar arrives as the title, and turning the mask off gives an
        // empty title, hence the trailing space.
        assertEquals(listOf("true Lobby", "false "), seen)
        service.unregisterListener(listener) // the service and its listeners kept to here
    }
}
