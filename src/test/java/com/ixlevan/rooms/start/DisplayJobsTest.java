/*
 * Runs the host role through StartRoleTest.start with a step file and reads the printed screens
 * with SignInJobsTest.screenAfter; a second display's screen is printed under a line starting "==
 * (display 1)". One run adds a display at home, joins a meeting, swaps the layout, removes the
 * display and ends the meeting. Another adds and removes a display at home. A third joins with two
 * displays and restarts the app. Each checks which activities and fragments show on each display
 * after a chosen step, and the runs that change displays also check that no crash line appears.
 */
package com.ixlevan.rooms.start;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A second display (runner `display add|remove`) on the host, started as the README's start
 * command does, in a process of its own (H18, H4, H7): the two-display home lists the upcoming
 * meeting; in the meeting each display keeps its own screen, swaps without a crash, and taking the
 * second out returns the room to one display.
 */
public class DisplayJobsTest {

    @Test public void aSecondDisplayShowsItsOwnScreenSwapsAndIsTakenOut() throws Exception {
        // The upcoming meeting is posted before the display is added, so the two-display home
        // already has Weekly sync to list. The same number is then used to connect the room.
        String out = run("event pair", "event sign-in", "wait 2000", "event upcoming 1234567890 Weekly sync 30", "display add",
                "event room CONNECT 1234567890", "wait 2000", "event layout swap", "display remove", "event end-meeting");
        String home = SignInJobsTest.screenAfter(out, "display add");
        assertTrue(out, home.contains("== com.ixlevan.rooms.host.home.HostHomeActivity [HostBannerFragment] [MainDisplayFragment]"));
        // The substring stops at the first "== (display" marker, which limits the search to the
        // primary's part. Without the marker, indexOf gives -1 and substring throws, which fails
        // the test.
        assertTrue(out, home.substring(0, home.indexOf("== (display")).contains("#title \"Weekly sync\"")); // on the primary's screen
        assertTrue(out, home.contains("== (display 1) com.ixlevan.rooms.host.home.HostSecondaryHomeActivity"));
        String swapped = SignInJobsTest.screenAfter(out, "event layout swap");
        assertTrue(out, swapped.contains("== com.ixlevan.rooms.host.meetings.ActiveMeetingActivity"));
        assertTrue(out, swapped.contains("== (display 1) com.ixlevan.rooms.host.meetings.SecondaryActiveMeetingActivity"));
        assertFalse(out, out.contains("== the app crashed"));
        // After removal, no line for any secondary display may remain.
        assertFalse(out, SignInJobsTest.screenAfter(out, "display remove").contains("== (display"));
        assertTrue(out, SignInJobsTest.screenAfter(out, "event end-meeting").contains("== com.ixlevan.rooms.host.home.HostHomeActivity [HostBannerFragment] [HomeMainFragment]"));
    }

    /** Taken out at the two-display home, the second display's home goes and the room's home is the one-display home. */
    @Test public void theSecondDisplayTakenOutAtHomeLeavesTheOneDisplayHome() throws Exception {
        String out = run("event pair", "event sign-in", "wait 2000", "display add", "display remove");
        assertFalse(out, out.contains("== the app crashed"));
        // The newline right after HomeMainFragment requires the one-display home, so the
        // MainDisplayFragment of the two-display home must be gone.
        assertTrue(out, SignInJobsTest.screenAfter(out, "display remove").contains("== com.ixlevan.rooms.host.home.HostHomeActivity [HostBannerFragment] [HomeMainFragment]\n"));
    }

    /** A display stays plugged in while the app restarts (H18, H7): the meeting comes back on both displays. */
    @Test public void aMeetingOnTwoDisplaysComesBackOnBothAfterARestart() throws Exception {
        // The screen read is the one after the 3000 ms wait that follows restart, so both meeting
        // activities must be back by then.
        String out = run("event pair", "event sign-in", "wait 2000", "display add", "event room CONNECT 1234567890", "wait 2000", "restart", "wait 3000");
        String back = SignInJobsTest.screenAfter(out, "wait 3000");
        assertTrue(out, back.startsWith("== com.ixlevan.rooms.host.meetings.ActiveMeetingActivity"));
        assertTrue(out, back.contains("== (display 1) com.ixlevan.rooms.host.meetings.SecondaryActiveMeetingActivity"));
    }

    /**
     * Writes the steps to a temporary file, one per line, and always starts the host role.
     */
    private static String run(String... steps) throws Exception {
        java.io.File file = java.io.File.createTempFile("steps", ".txt");
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.asList(steps));
        return StartRoleTest.start("host", "-Dsteps=" + file);
    }
}
