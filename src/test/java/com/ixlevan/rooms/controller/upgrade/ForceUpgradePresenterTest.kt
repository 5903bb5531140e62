/*
 * Checks a forced upgrade end to end against a local test server. System properties point the app
 * at that server and at its rooms config. The upgrade manager is started for the controller scope
 * and blocked. The presenter is started, the core announces an upgrade with the package's path,
 * and refresh begins the install. installsOf writes the package into the server's directory and
 * collects the device installer's results. settle lets the app's background threads and the main
 * looper run between steps. The test checks for one successful install and for the exact sequence
 * of view calls.
 */
package com.ixlevan.rooms.controller.upgrade

import android.content.pm.PackageInstaller
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.selvedex.core.standin.CoreEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.ixlevan.rooms.platform.impl.PlatformTestApp
import org.robolectric.shadows.ShadowLooper
import standin.server.OutsideServer
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Writes [apk] as a package (a zip with its manifest) and gives the device installer's results, one a finished session. */
internal fun installsOf(apk: File): List<Boolean> {
    // The package is a zip with a single manifest entry holding one byte. That is enough to be a
    // readable archive.
    ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("AndroidManifest.xml")); it.write(1) }
    val installed = mutableListOf<Boolean>()
    // The session callback is registered before the upgrade starts, so no finished session is
    // missed.
    RuntimeEnvironment.getApplication().packageManager.packageInstaller.registerSessionCallback(object : PackageInstaller.SessionCallback() {
        override fun onCreated(sessionId: Int) {}
        override fun onBadgingChanged(sessionId: Int) {}
        override fun onActiveChanged(sessionId: Int, active: Boolean) {}
        override fun onProgressChanged(sessionId: Int, progress: Float) {}
        override fun onFinished(sessionId: Int, success: Boolean) { installed.add(success) }
    })
    // The returned list is live: it fills as sessions finish after this function has returned.
    return installed
}

/**
 * A forced upgrade keeps its Upgrade button until the user starts it; starting it shows the
 * progress and installs, through the device's installer, the package that the rooms config names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformTestApp::class, instrumentedPackages = ["com.ixlevan.rooms.controller.upgrade.OwnSandbox"]) // a sandbox of its own: UpgradeManager starts fresh
class ForceUpgradePresenterTest {
    private val shown = mutableListOf<String>()
    private val view = object : ForceUpgradeView {
        override fun setUpgradeInProgress(inProgress: Boolean) { shown.add("inProgress=$inProgress") }
        override fun onRoleUpgradeAvailable(role: ControllerRole) { shown.add("upgrading $role") }
        override fun showFirmwareTooLowDialog(minimumFirmware: String?) {}
        override fun showDeviceNotReadyDialog() {}
        override fun showDownloadFailedDialog() { shown.add("download failed") }
        override fun showContactSupportDialog() {}
        override fun showPackageInvalidDialog() { shown.add("package invalid") }
        override fun showUnknownError() { shown.add("unknown error") }
        override fun closeScreen() { shown.add("closed") }
        override fun isAlive() = true
    }
    /**
     * The package and any served files live in this temporary directory, which the server is
     * given.
     */
    private val dir = Files.createTempDirectory("outside").toFile()
    private val server = OutsideServer(dir, 0).apply { start() }

    /**
     * The server is stopped and the three system properties are cleared, so later tests in the
     * same JVM do not point at a dead server.
     */
    @After fun stopTheServer() {
        server.stop()
        listOf("server.address", "server.dir", "rooms.config").forEach { System.clearProperty(it) }
    }

    @Test
    fun theUpgradeInstallsThePackageTheRoomsConfigNames() {
        // These properties send the app's config fetch and downloads to the local server instead
        // of the default locations.
        System.setProperty("server.address", server.address())
        System.setProperty("server.dir", dir.path)
        System.setProperty("rooms.config", server.address() + "/rooms/Android/config/rooms_config_center.json")
        val apk = File(dir, "rooms-21.5.0.apk")
        val installed = installsOf(apk)
        UpgradeManager.start(RuntimeEnvironment.getApplication(), ControlScope.CONTROLLER)
        // The manager is blocked before the presenter starts, so the upgrade is held until the
        // user acts.
        UpgradeManager.setBlock(true)
        // With done always false, settle waits its full 3 s. This gives the config fetch time to
        // finish.
        settle { false }
        val presenter = ForceUpgradePresenter(view)
        presenter.start()
        CoreEvents.upgrade(true, "21.5.0", apk.path)
        settle { false }
        presenter.refresh()
        // This wait stops as soon as the first install result arrives. The next full wait lets the
        // remaining view calls land.
        settle { installed.isNotEmpty() }
        settle { false }
        assertEquals(listOf(true), installed)
        // The expected order is: in progress is false twice, then the upgrade is offered for the
        // BOTH role. No dialog or close may appear.
        assertEquals(listOf("inProgress=false", "inProgress=false", "upgrading BOTH"), shown)
    }

    /** Lets the app's threads (the config's fetch, the download) and the main looper run, for up to 3 s. */
    private fun settle(done: () -> Boolean) {
        // The loop runs 30 rounds of about 100 ms each. done is checked right after each looper
        // pass, so the wait ends early once the condition holds.
        for (i in 0 until 30) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(100)
        }
    }
}
