/*
 * Registers an observer on DebugObserverHub, signs in, resets the hub and drains the looper before
 * any remote command is published, so the reset hub is the one that receives them. Each command
 * the observer hears is recorded as its action and its message joined by a space.
 */
package com.ixlevan.rooms.common.debug.command

import android.os.Looper
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C33: once the hub is reset, a remote command published for the signed-in user reaches the observers. */
@RunWith(RobolectricTestRunner::class)
class RemoteCommandToolTest {

    @Test
    fun publishedJoinReachesObserver() {
        val heard = mutableListOf<String>()
        DebugObserverHub.addObserver(object : RemoteCommandListener {
            override fun onCommand(command: RemoteCommandTool.RemoteCommand) { heard += "${command.getAction()} ${command.getMessage()}" }
        })
        CoreEvents.signIn()
        DebugObserverHub.reset()
        shadowOf(Looper.getMainLooper()).idle()

        CoreEvents.remote("joinMeeting 123456789")
        CoreEvents.remote("sendFeedBack-unknown")
        shadowOf(Looper.getMainLooper()).idle()

        // Only the well-formed join arrives, and the sendFeedBack-unknown text produces no
        // command.
        assertEquals(listOf("joinMeeting 123456789"), heard)
    }
}
