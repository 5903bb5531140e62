/*
 * Connects a controller-scoped PubnubConnectionService and a BannerController to outage and
 * recovery events sent through CoreEvents. The banner controller gets flags 2 or 64, the same mix
 * the mapper test uses to pick the controller's own outage text. It reports to a handler that
 * keeps only the names of the events it is handed. After the outage the banner holds the
 * unavailable event, and after recovery it holds only the recover event, so the recovery replaces
 * the outage rather than being added to it.
 */
package com.ixlevan.rooms.common.pubnub

import android.os.Looper
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.banner.BannerMessage
import com.ixlevan.rooms.common.banner.MeetingEventHandler
import com.ixlevan.rooms.common.role.ControlScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** K8: the controller's PubNub outage and recovery reach its listeners, and the banner shows the outage, then only the recovery. */
@RunWith(RobolectricTestRunner::class)
class PubnubOutageBannerTest {
    private val heard = mutableListOf<String>()
    private var banner = emptyList<RcvEventName>()

    @Test
    fun outageShowsThenRecoveryReplacesIt() {
        val service = PubnubConnectionService(ControlScope.CONTROLLER)
        val listener = object : PubnubListener {
            override fun onHostDown(event: RcvEvent) { heard += "host down" }
            override fun onControllerDown(event: RcvEvent) { heard += "controller down" }
            override fun onRecover(event: RcvEvent) { heard += "recover" }
        }
        service.addListener(listener)
        val manager = BannerEventManager()
        val controller = BannerController(2 or 64)
        // apply returns the controller itself, so the same object is attached to its handler and
        // then added to the manager.
        manager.addBanner(controller.apply {
            attach(RuntimeEnvironment.getApplication(), object : MeetingEventHandler {
                override fun handleEvents(events: LinkedHashMap<RcvEvent, BannerMessage>): Boolean { banner = events.keys.map { it.name }; return true }
                override fun clear() { banner = emptyList() }
            })
        })

        CoreEvents.pubnub("controller", true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(RcvEventName.ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE), banner)

        CoreEvents.pubnub("controller", false)
        shadowOf(Looper.getMainLooper()).idle()
        // The listener hears the controller going down and then recovering, and never a host
        // outage.
        assertEquals(listOf("controller down", "recover"), heard)
        assertEquals(listOf(RcvEventName.ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER), banner)
        manager.removeBanner(controller) // both hold these weakly: kept to here
        service.removeListener(listener)
    }
}
