/*
 * Pins the output of several string and colour helpers, one test per group: timers, incident ids
 * taken from log archive paths, display names, alpha replacement and file sizes. Each assertion is
 * a worked pair of input and output, so any change to a helper's rounding, padding or unit shows
 * up here.
 */
package com.selvedex.uikit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UikitFormatTest {

    /** Call and recording timers: MM:SS below an hour, H:MM:SS from an hour on. */
    @Test
    public void elapsedTimeSwitchesToHoursAfterOneHour() {
        assertEquals("00:00", DurationFormatter.format(0));
        // 3599 seconds is 59 minutes and 59 seconds, still below the hour; 3605 is one hour, zero
        // minutes and five seconds, where the hour has no leading zero but minutes and seconds
        // keep two digits.
        assertEquals("59:59", TimeUtil.formatElapsedTime(3599));
        assertEquals("1:00:05", TimeUtil.formatElapsedTime(3605));
    }

    /** Uploaded log archives are matched to incidents by file name. */
    @Test
    public void incidentIdIsArchiveNameWithoutFolderAndExtension() {
        assertEquals("INC-42", IncidentIdHelper.getIncidentId("/data/logs/INC-42.zip"));
        // The two helpers differ on missing input: IncidentIdHelper gives null for an empty path,
        // while FileUtil gives an empty string for null.
        assertNull(IncidentIdHelper.getIncidentId(""));
        assertEquals("", FileUtil.getIncidentId(null));
    }

    /** Names shown for users and participants. */
    @Test
    public void displayNameIsTrimmedWithSingleSpaces() {
        // Surrounding whitespace is dropped, and the run of a space, a newline and two spaces
        // between the words collapses into one space.
        assertEquals("Ann Lee", DisplayNameUtil.format("  Ann \n  Lee ").toString());
    }

    /** Screen-saver dimming: a percentage becomes the scrim's alpha. */
    @Test
    public void withAlphaReplacesAlpha() {
        // 0.4 of 255 is 102, so black with alpha 0.4 equals argb(102, 0, 0, 0), with the colour
        // channels unchanged.
        assertEquals(Color.argb(102, 0, 0, 0), ColorUtil.withAlpha(Color.BLACK, 0.4f));
    }

    @Test
    public void fileSizeForPeople() {
        assertEquals("512 B", FileUtil.formatFileSize(512));
        // 1536 is 1.5 times 1024, so the step to KB is 1024 and one decimal is kept; 512, being
        // below 1024, stays in bytes.
        assertEquals("1.5 KB", FileUtil.formatFileSize(1536));
    }
}
