/*
 * Drives ConnectionStatusService with connection events from CoreEvents and records every status
 * it delivers, in order. Graceful recovery is switched on first and the main looper is drained, so
 * the listener attached afterwards sees only the two status changes the test triggers.
 */
package com.ixlevan.rooms.common.connection2

import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** With graceful recovery on, losing the link to the service and getting it back reach the listeners. */
@RunWith(RobolectricTestRunner::class)
class ConnectionStatusServiceTest {
    private val seen = mutableListOf<ConnectionStatus>()
    private val listener = object : ConnectionStatusListener {
        override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) { seen.add(connectionStatus) }
    }

    @Test
    fun lostAndBackReachListeners() {
        val service = ConnectionStatusService()
        service.enableGracefulRecovery(true)
        ShadowLooper.idleMainLooper()
        service.registerListener(listener)
        CoreEvents.connection(false)
        ShadowLooper.idleMainLooper()
        CoreEvents.connection(true)
        ShadowLooper.idleMainLooper()
        // The whole list is compared, so a repeated or extra status fails the test.
        assertEquals(listOf(ConnectionStatus.COMMUNICATION_BROKEN, ConnectionStatus.CONNECTED), seen)
        service.unregisterListener(listener) // the service and its listeners kept to here
    }
}
