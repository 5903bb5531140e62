/*
 * Checks that answering an incoming call through the incoming-call presenter connects it. The call
 * arrives as a core event and is delivered on the main looper. Only then is the presenter built on
 * a view that records the join result. After answerCall and another looper pass, the view must
 * report success. The service's current call must be connected, with the caller's number.
 */
package com.ixlevan.rooms.controller.phone.incoming

import android.os.Looper
import com.selvedex.core.rcf.CallState
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp

/** An incoming phone call answered on the controller: the calling screen is opened on the connected call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.controller.phone.incoming.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class IncomingCallAnswerTest {

    @Test
    fun answeringOpensTheCallingScreenOnTheConnectedCall() {
        ControllerServiceLocator.initServices()
        val service = ControllerServiceLocator.callService
        service.initialize()
        CoreEvents.incomingCall("+14155550123")
        // The incoming call is delivered before the presenter exists, so the presenter works on a
        // call the service already holds.
        shadowOf(Looper.getMainLooper()).idle()
        // A null start means the assertion also fails if onJoinResult is never called.
        var joined: Boolean? = null
        val presenter = IncomingPhoneCallPresenter(object : IncomingCallView {
            override fun updateContactInfo(info: ContactInfo) {}
            override fun showAnswerButton() {}
            override fun showDeclineButton() {}
            override fun setUnmuteTipVisible(visible: Boolean, needMute: Boolean) {}
            override fun onJoinResult(success: Boolean) { joined = success }
            override fun onEndResult(success: Boolean) {}
            override fun dismiss() {}
            override fun isAlive() = true
        })
        presenter.answerCall()
        shadowOf(Looper.getMainLooper()).idle()
        // The join result is captured before release, so releasing first does not affect the
        // checks.
        presenter.release()
        assertEquals(true, joined)
        assertEquals(CallState.CONNECTED, service.currentCall?.state)
        assertEquals("+14155550123", service.currentCall?.phoneNumber)
    }
}
