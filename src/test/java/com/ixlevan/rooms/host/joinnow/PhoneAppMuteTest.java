/*
 * Runs a host session in which the paired phone app joins a meeting over Bluetooth and then mutes
 * it, and compares the meeting screen before and after the mute. The print step captures the
 * meeting screen after the join as the baseline.
 */
package com.ixlevan.rooms.host.joinnow;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paired phone app drives the host's meeting (H12), the host started as the README's start command does (StartRoom in a
 * process of its own): its mute reaches the meeting, which shows the room muted.
 */
public class PhoneAppMuteTest {

    @Test public void thePhoneAppsMuteReachesTheHostsMeeting() throws Exception {
        File steps = File.createTempFile("phone-app-mute", ".txt");
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000", "bluetooth on", "wait 1000",
                "event pac-join 444555666", "wait 2000", "print", "event pac mute-audio", "wait 500", ""));
        String[] screens = StartRoleTest.start("host", "-Dsteps=" + steps).split("\n> ");
        // The indicator must be absent before the mute, so its later presence comes from the phone
        // app's request.
        assertFalse(StartRoleTest.after(screens, "print").contains("#audioMuteIndicator"));
        assertTrue(StartRoleTest.after(screens, "event pac mute-audio").contains("#audioMuteIndicator"));
    }
}
