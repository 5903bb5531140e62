/*
 * Starts EditEnvHttpServer, loads its page and its /conf resource from localhost over HTTP, then
 * POSTs edited JSON to /conf and checks that onConfSaved receives it unchanged. The environment
 * JSON is set before the GET, since /conf has to return exactly that string.
 */
package com.ixlevan.rooms.common.debug.env

import com.ixlevan.rooms.platform.impl.PlatformTestApp
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** K6: the loopback edit page is served with the environment's JSON, and a save hands the edited JSON on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class)
class EditEnvHttpServerTest {

    @Test
    fun thePageLoadsTheEnvironmentAndSavesTheEdit() {
        val saved = mutableListOf<String>()
        // Port 0 lets the system pick a free port, so the test reads the bound port from
        // listeningPort after start.
        val server = EditEnvHttpServer(RuntimeEnvironment.getApplication(), 0)
        server.setEnvJson("{\"id\":169,\"name\":\"Custom\"}")
        server.setListener(object : EditEnvHttpServer.EditEnvListener {
            override fun onConfDeleted() {}
            override fun onConfSaved(envJson: String) { saved += envJson }
        })
        server.start()
        try {
            val base = "http://localhost:${server.listeningPort}"
            assertTrue(URL("$base/").readText().contains("fetch(\"/conf\""))
            assertEquals("{\"id\":169,\"name\":\"Custom\"}", URL("$base/conf").readText())
            val post = URL("$base/conf").openConnection() as HttpURLConnection
            post.requestMethod = "POST"
            post.doOutput = true
            post.outputStream.use { it.write("{\"id\":-1,\"name\":\"Lab\"}".toByteArray()) }
            // Reading the response code waits for the server's reply, so the check below counts on
            // onConfSaved having run before that reply was sent.
            assertEquals(200, post.responseCode)
            assertEquals(listOf("{\"id\":-1,\"name\":\"Lab\"}"), saved)
        } finally {
            server.stop()
        }
    }
}
