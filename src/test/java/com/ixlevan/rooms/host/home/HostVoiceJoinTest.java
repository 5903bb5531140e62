package com.ixlevan.rooms.host.home;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), with voice commands switched
 * on by the controller: the upcoming meeting shows, a voice request opens the listening dialog, then the joining message,
 * and the controller's join that follows opens the meeting.
 */
public class HostVoiceJoinTest {
    @Test public void upcomingMeetingIsJoinedByVoice() throws Exception {
        File steps = File.createTempFile("host-voice", ".txt");
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000", "event voice-setting on", "wait 1000",
                "event upcoming 123456789 Weekly sync 0", "wait 1000",
                "event voice 123456789", "wait 1500", "wait 3000",
                "event room CONNECT 123456789", "wait 2000", ""));
        String[] screens = StartRoleTest.start("host", "-Dsteps=" + steps).split("\n> ");
        assertTrue(StartRoleTest.after(screens, "event upcoming").contains("#title \"Weekly sync\""));
        String listening = StartRoleTest.after(screens, "event voice 123");
        assertTrue(listening, listening.contains("dialog Dialog") && listening.contains("\"Listening… say join meeting\""));
        assertTrue(StartRoleTest.after(screens, "wait 1500").contains("\"Joining the meeting…\""));
        assertFalse(StartRoleTest.after(screens, "wait 3000").contains("dialog Dialog"));
        assertTrue(StartRoleTest.after(screens, "event room CONNECT").contains("\"Meeting ID: 123-456-789\""));
    }
}
