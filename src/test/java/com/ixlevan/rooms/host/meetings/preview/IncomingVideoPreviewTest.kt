/*
 * Sets up the host's call service in a fresh Robolectric sandbox and rings an incoming video call
 * with a camera present. It then runs InComingVideoPreviewPresenter against a stub view that
 * records each participant it is told to render. Brand config, sign-in and the PAL bundle come
 * before HostServices.init. The call service is initialised before the ringtone is turned off and
 * the device and call events are sent.
 */
package com.ixlevan.rooms.host.meetings.preview

import android.os.Looper
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.RcvPalInternal
import com.selvedex.pal.rcv.RcvPalBundleImpl
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.host.call.HostServices
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp

/** A video call ringing on the room display: the local camera preview starts on the room's camera. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.host.meetings.preview.OwnSandbox"]) // a sandbox of its own: the app's service singletons start fresh
class IncomingVideoPreviewTest {

    @Test
    fun theRingingCallPreviewsTheRoomsCamera() {
        // The brand config is written to a temp file with USE_SOFT_PHONE set to true and applied
        // before any service starts.
        val brand = File.createTempFile("brand", ".json").apply { writeText("{\"USE_SOFT_PHONE\": true}") }
        BrandConfigManager.applyConfig(brand.path)
        CoreEvents.signIn()
        RcvPalInternal.setPalBundle(RcvPalBundleImpl(RuntimeEnvironment.getApplication(), true)) // as the app's start does
        HostServices.init(RuntimeEnvironment.getApplication())
        HostServices.callService.initialize()
        HostServices.callService.setAutoPlayRingtone(false) // no ring: this sandbox has no app bundle (PAL) to play it from
        CoreEvents.devices("camera Main, USB")
        CoreEvents.incomingVideoCall("246813579", "Evan Park")
        // Runs the main-thread work the incoming call queued, so the call is ringing before the
        // presenter starts.
        shadowOf(Looper.getMainLooper()).idle()
        val rendered = mutableListOf<IParticipant>()
        // The stub view always reports alive, records every renderMainVideo call, and ignores
        // closeActivity.
        val presenter = InComingVideoPreviewPresenter(object : LocalPreviewView {
            override fun renderMainVideo(participant: IParticipant) { rendered.add(participant) }
            override fun closeActivity() {}
            override fun isAlive() = true
        })
        presenter.start()
        // The presenter's start work runs on the main looper; idling here delivers the render
        // before stop is called.
        shadowOf(Looper.getMainLooper()).idle()
        presenter.stop()
        // first() throws on an empty list, so the test also fails when nothing was rendered; the
        // rendered participant's video must not be server-muted.
        assertFalse(rendered.first().videoServerMute())
    }
}
