/*
 * Checks an incoming phone call on the host when the brand enables the soft phone. callService
 * gives each test a freshly configured, signed-in and initialised call service. One test rings a
 * call and checks the contact match reported to a listener. The other sets the forced-upgrade flag
 * and checks that no call is kept.
 */
package com.ixlevan.rooms.host.call

import android.os.Looper
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.call.ContactInfoCallback
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp

/** A phone call reaching the signed-in room display of a brand with the soft phone: it rings with its caller unless the host's own checks refuse it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.host.call.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class HostIncomingCallTest {

    /**
     * Each step has to run in this order: the brand config is applied before sign-in and init, and
     * initialize comes last.
     */
    private fun callService(): HostCallService {
        val brand = File.createTempFile("brand", ".json").apply { writeText("{\"USE_SOFT_PHONE\": true}") }
        BrandConfigManager.applyConfig(brand.path)
        CoreEvents.signIn()
        HostServices.init(RuntimeEnvironment.getApplication())
        return HostServices.callService.also { it.initialize() }
    }

    @Test
    fun theCallRingsWithItsCallersNameAndNumber() {
        val service = callService()
        val matched = mutableListOf<ContactInfo>()
        val listener = object : ContactInfoCallback { override fun onContactInfo(info: ContactInfo) { matched.add(info) } }
        service.addContactMatchListener(listener)
        // The event carries the caller's number followed by a name.
        CoreEvents.incomingCall("+14155550123 Alice Smith")
        shadowOf(Looper.getMainLooper()).idle()
        // The match is requested with the number the service stored for the ringing call.
        service.requestContactMatch(service.currentCall!!.phoneNumber)
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if the listener got no result or more than one.
        assertEquals("+14155550123", matched.single().number)
        assertEquals("Alice Smith", matched.single().name)
        service.removeContactMatchListener(listener) // held weakly: kept to here
    }

    @Test
    fun aForcedUpgradeKeepsTheCallFromRinging() {
        val service = callService()
        // The flag is set before the call arrives, so the incoming call is refused and currentCall
        // stays null.
        service.forceUpgradeShowing = true
        CoreEvents.incomingCall("+14155550123")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(service.currentCall)
    }
}
