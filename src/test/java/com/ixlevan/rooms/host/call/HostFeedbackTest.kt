/*
 * Checks that feedback sent from the controller reaches the webhook the core names. A local server
 * records posts as files under its directory. The test signs in, initialises the host services and
 * triggers feedback with an incident ID and the webhook address. It then waits for the first
 * report file and checks its text.
 */
package com.ixlevan.rooms.host.call

import android.os.Looper
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.OutsideServer

/** The controller's user sends feedback: the room display posts its report to the webhook address the core gives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.host.call.FeedbackSandbox"]) // a sandbox of its own
class HostFeedbackTest {

    @Test
    fun theReportGoesToTheWebhookItIsGiven() {
        val dir = Files.createTempDirectory("outside").toFile()
        val server = OutsideServer(dir, 0).apply { start() }
        CoreEvents.signIn()
        HostServices.init(RuntimeEnvironment.getApplication())
        assertTrue(CoreEvents.feedback("INC77-3", server.address() + "/webhook/ROOM7"))
        // The server stores each post under the request path. The first report for this webhook is
        // numbered 1.
        val report = File(dir, "webhook/ROOM7/1.json")
        // The loop polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each
        // round so posted work can run.
        for (i in 0 until 200) if (!report.exists()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        // The server is stopped before the report is read. The file stays on disk.
        server.stop()
        assertTrue(report.readText().contains("Incident ID: INC77-H"))
    }
}
