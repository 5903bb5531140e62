/*
 * Follows one outgoing call from dialling to hang-up through the calling presenter. The call
 * service places the call and the core answers it before the presenter exists. The presenter then
 * picks up that call, and later events reach it through the main looper. A view that records only
 * the connecting state and the volume lets the test check what was shown. The service's own state
 * is checked for mute and for the call being gone.
 */
package com.ixlevan.rooms.controller.phone

import android.os.Looper
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp

/** A dialled call run from the calling screen: it connects, is muted, its volume change shows, it hangs up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.controller.phone.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class PhoneCallRunTest {

    /**
     * This runs every task queued on the main looper, so posted callbacks are delivered before the
     * next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theCallConnectsIsMutedShowsTheVolumeAndHangsUp() {
        ControllerServiceLocator.initServices()
        val service = ControllerServiceLocator.callService
        service.initialize()
        CoreEvents.devices("speaker Room; volume 60")
        // The call is placed and answered before the presenter is built. initCallAndContact
        // therefore finds a call that already exists.
        service.makeCall("+13125550147")
        CoreEvents.callAnswered()
        idle()
        var connected = false
        // -1 starts outside any percentage, so a missing showVolume call cannot pass as a real
        // value.
        var volume = -1
        val presenter = PhoneCallingPresenter(object : DialpadView2 {
            override fun showKeypad() {}
            override fun hideDialpad() {}
            override fun hideCallControls() {}
            override fun setLoading(loading: Boolean) {}
            override fun setBackspaceVisible(visible: Boolean) {}
            override fun setCallButtonEnabled(enabled: Boolean) {}
            override fun setMuted(muted: Boolean) {}
            override fun showContact(contact: ContactInfo) {}
            override fun showNumber(number: String) {}
            override fun showStatusRes(statusRes: Int) {}
            override fun showCallConnecting() { connected = true }
            override fun showVolume(percent: Int) { volume = percent }
            override fun clearInput() {}
            override fun showError() {}
            override fun isAlive() = true
        }, false)
        presenter.initCallAndContact()
        presenter.refreshCall()
        idle()
        // This volume event comes after the presenter is bound. The view should therefore end on
        // 45, not on the 60 from the device list.
        CoreEvents.volume(45)
        idle()
        assertTrue(connected)
        assertTrue(service.muted)
        assertEquals(45, volume)
        presenter.endCall()
        idle()
        // The presenter is disposed after the hang-up has been processed. currentCall is then
        // checked on the service itself.
        presenter.dispose()
        assertNull(service.currentCall)
    }
}
