/*
 * Runs one scripted host session and checks the screen after each voice step, plus a screenshot
 * taken while the joining message shows. The waits between events let each screen be printed after
 * the host has reacted. 1500 ms after the voice request the joining message is up and the png is
 * saved. 3000 ms later the dialog is gone and the meeting tile shows.
 */
package com.ixlevan.rooms.host.home;

import com.ixlevan.rooms.start.StartRoleTest;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The host, started as the README's start command does (StartRoom in a process of its own), with voice commands switched
 * on by the controller: the upcoming meeting brings the standby hint, a voice request opens the listening dialog, then the joining message,
 * and the controller's join that follows opens the meeting; once it ends, home stands by again with its hint.
 */
public class HostVoiceJoinTest {
    @Test public void upcomingMeetingIsJoinedByVoice() throws Exception {
        File steps = File.createTempFile("host-voice", ".txt"), shot = File.createTempFile("host-voice", ".png");
        Files.writeString(steps.toPath(), String.join("\n",
                "event pair", "event sign-in", "wait 2000", "event voice-setting on", "wait 1000",
                "event upcoming 123456789 Weekly sync 0", "wait 1000",
                "event voice 123456789", "wait 1500", "png " + shot, "wait 3000",
                "event room CONNECT 123456789", "wait 2000", "event end-meeting", ""));
        // Each piece after the split starts with a step's text, and after() returns the screen of
        // the last step that starts with the given text.
        String[] screens = StartRoleTest.start("host", "-Dsteps=" + steps).split("\n> ");
        assertTrue(StartRoleTest.after(screens, "event upcoming").contains("\"Say Hey Rooms, join meeting to join the meeting on the calendar\""));
        // The prefix "event voice 123" picks the voice request; "event voice-setting on" does not
        // match it, because its text goes on with "-" where this one has a space.
        String listening = StartRoleTest.after(screens, "event voice 123");
        assertTrue(listening, listening.contains("dialog Dialog") && listening.contains("\"Listening… say join meeting\""));
        // "wait 1500" occurs once in the script, so this is the screen printed just before the
        // screenshot is taken.
        assertTrue(StartRoleTest.after(screens, "wait 1500").contains("\"Joining the meeting…\""));
        // the newest line, "Joining the meeting…", shows whole: no text on the list's last row (8 px above the window's bottom) nor below it
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(shot);
        // Scans the bottom 9 rows (height - 9 up to height - 1) from x 64 to 599. The blue
        // channel, the low byte of the ARGB int, must stay above 0x90 at every pixel, and any
        // darker pixel fails with its x,y in the message.
        for (int y = png.getHeight() - 9; y < png.getHeight(); y++) for (int x = 64; x < 600; x++) assertTrue(x + "," + y, (png.getRGB(x, y) & 0xFF) > 0x90);
        String home = StartRoleTest.after(screens, "wait 3000");
        assertTrue(home, !home.contains("dialog Dialog") && home.contains("#title \"Weekly sync\""));
        assertTrue(StartRoleTest.after(screens, "event room CONNECT").contains("\"Meeting ID: 123-456-789\""));
        // After the meeting ends, the home shows the standby hint again, the same text it showed
        // before the voice request.
        assertTrue(StartRoleTest.after(screens, "event end-meeting").contains("\"Say Hey Rooms, join meeting to join the meeting on the calendar\""));
    }
}
