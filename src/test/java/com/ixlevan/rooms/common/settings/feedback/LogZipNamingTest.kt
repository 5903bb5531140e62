package com.ixlevan.rooms.common.settings.feedback

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.selvedex.uikit.util.IncidentIdHelper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A log archive is named after its incident, so the incident id can be read back from the name. */
@RunWith(RobolectricTestRunner::class)
class LogZipNamingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val ignore = object : LogArchiveTask.ArchiveCallback {
        override fun onArchived(zipFile: File) {}
    }

    @Test
    fun archiveIsNamedAfterTheIncidentInTheCacheDir() {
        val path = LogFileUiController().zipLogFiles(context, ignore, null, null, null, "INC-7")
        assertEquals(File(context.cacheDir, "INC-7.zip").path, path)
        assertEquals("INC-7", IncidentIdHelper.getIncidentId(path))
    }

    @Test
    fun eachReportGetsItsOwnIncident() {
        val first = LogFileUiController().zipLogFiles(context, ignore, null, null, null)
        val second = LogFileUiController().zipLogFiles(context, ignore, null, null, null)
        assertNotEquals(first, second)
    }
}
