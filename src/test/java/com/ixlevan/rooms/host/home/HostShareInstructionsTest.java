/*
 * Runs the host once for the whole class with a script that starts a presentation and then picks
 * the browser tab, keeping every printed screen for the tests to read. Splitting the output on
 * "\n> " leaves one piece per step, each starting with the step's text. StartRoleTest.after looks
 * a step up by that text.
 */
package com.ixlevan.rooms.host.home;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), shows the "share your
 * screen to this room" instructions (H9) when its controller starts a presentation, on the tab the controller picks.
 */
public class HostShareInstructionsTest {
    /**
     * Filled once by run() before any test runs; the tests only read it.
     */
    private static String[] screens;

    @BeforeClass public static void run() throws Exception {
        File steps = File.createTempFile("host-share", ".txt");
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000",
                "event room PRESENTATION_START", "wait 1000",
                "event share-tab browser", "wait 1000", ""));
        screens = StartRoleTest.start("host", "-Dsteps=" + steps).split("\n> ");
    }

    @Test public void theBrowserTabTheControllerPicksShowsTheRoomsAddress() {
        // The default instructions name the Video tab, and after the browser tab is picked they
        // must be replaced, not added to; the assertFalse below checks this.
        assertTrue(StartRoleTest.after(screens, "event room PRESENTATION_START").contains("open the Video tab"));
        String browser = StartRoleTest.after(screens, "event share-tab browser");
        assertTrue(browser.contains("#gotoBrowserText \"In a browser on your laptop, go to http://localhost:"));
        assertFalse(browser.contains("open the Video tab"));
    }
}
