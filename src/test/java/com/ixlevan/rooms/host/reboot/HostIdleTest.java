/*
 * Runs a host session through long waits and checks which activity each wait ends on, all read
 * from one shared output string. The waits are set against the 5-minute idle time. 240000 ms after
 * dimming is turned on, the home still shows. 61000 ms more (301 s in all) brings attract mode.
 */
package com.ixlevan.rooms.host.reboot;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), left idle: with the controller's
 * dim setting on it dims after its idle time (5 minutes), and again that long after a meeting on its calendar ends, a meeting
 * put on it then waking it with its tile; a week on, its weekly reboot reboots the device.
 */
public class HostIdleTest {
    private static String out;

    @BeforeClass public static void run() throws Exception {
        File steps = File.createTempFile("host-idle", ".txt");
        // Back leaves attract mode and the first meeting is put on the calendar. The 350000 ms and
        // 20000 ms waits then check that the home dims only after the idle time counted from that
        // meeting's end. A second meeting then wakes the home, and a week-long wait follows.
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 3000", "event dim on", "wait 240000", "wait 61000", "back",
                "event upcoming 624017385 Harbor Standup -29", "wait 350000", "wait 20000", "event upcoming 592730164 Quarterly Planning 10", "wait 604800000", ""));
        out = StartRoleTest.start("host", "-Dsteps=" + steps);
    }

    @Test public void dimsAfterItsIdleTime() {
        assertTrue(out.contains("> wait 240000\n== com.ixlevan.rooms.host.home.HostHomeActivity"));
        assertTrue(out.contains("> wait 61000\n== com.ixlevan.rooms.host.screensaver.HostAttractModeActivity"));
        assertTrue(out.contains("> wait 350000\n== com.ixlevan.rooms.host.home.HostHomeActivity"));
        assertTrue(out.contains("> wait 20000\n== com.ixlevan.rooms.host.screensaver.HostAttractModeActivity"));
        // Takes the output from the second meeting's event up to the week wait, which holds the
        // screens that the meeting's arrival produced.
        String woken = out.substring(out.indexOf("> event upcoming 592730164"), out.indexOf("> wait 604800000"));
        assertTrue(woken, woken.contains("== com.ixlevan.rooms.host.home.HostHomeActivity") && woken.contains("#title \"Quarterly Planning\""));
    }

    @Test public void weeklyRebootRebootsTheDevice() {
        String week = out.substring(out.indexOf("> wait 604800000"));
        // 604800000 ms is 7 days; the first header line after that step must be the reboot marker.
        assertTrue(week, week.substring(week.indexOf("\n== ")).startsWith("\n== the device reboots"));
    }
}
