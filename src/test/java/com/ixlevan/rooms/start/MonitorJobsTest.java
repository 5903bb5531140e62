/*
 * Checks the monitor popup by scripting the app and reading the screens it prints. The first test
 * drives the controller in this JVM through SignInJobsTest.run. The second starts the host role
 * with StartRoleTest.start and a temporary steps file passed as -Dsteps. Both look screens up with
 * screenAfter, which returns the screen after a step's first echo, so a repeated step needs the
 * transcript cut first.
 */
package com.ixlevan.rooms.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.ixlevan.rooms.start.SignInJobsTest.run;
import static com.ixlevan.rooms.start.SignInJobsTest.screenAfter;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The debug monitor overlay (K13), driven as the README's start command drives the controller: the
 * debug settings' "Debug panel" switch opens the monitor, which lists the meeting the room joins and its mutes; each screen
 * shows the popup of its own window (the home's again once the meeting ends, none over the join screen). The room
 * display shows it while the paired controller has its debug panel on (`event debug-panel`).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MonitorJobsTest {

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process32") // a process of its own
    public void theMonitorListsTheMeetingTheRoomJoined() throws Exception {
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "click debugEntranceView", "click debugEntranceView", "click debugEntranceView", "click debugEntranceView",
                "click debugEntranceView", "wait 1000", "scroll recycler_view down", "scroll recycler_view down",
                "click Debug panel", "wait 1000", "back", "wait 1000",
                "click joinActionView", "type meetingIdView 1234567890", "click delete_button", "click joinView",
                "event devices camera Main; microphone Table; speaker Room; volume 60", "wait 2000", "click Mute", "wait 1500", "event end-meeting", "click done");
        assertFalse(screenAfter(out, "click joinActionView").contains("popup"));
        assertTrue(screenAfter(out, "click delete_button").contains("#meetingIdView \"123-456-789\"")); // the key deletes the last digit typed
        assertTrue(screenAfter(out, "click done").contains("popup MonitorPopup:"));
        String meeting = screenAfter(out, "click joinView");
        assertTrue(meeting.contains("popup MonitorPopup:"));
        assertTrue(meeting.contains("#propertyName \"Meeting id\""));
        // The id the room joined is the nine digits left after the delete key, without the join
        // field's dashes.
        assertTrue(meeting.contains("#propertyValue \"123456789\""));
        assertTrue(out, screenAfter(out, "wait 1500").contains("#propertyName \"Audio mute\"\n  AppCompatTextView #propertyValue \"on\""));
        // Scans every root window and keeps the location of the last one whose class is nested in
        // PopupWindow. Its left edge must fall in the right half of the 1280-wide screen set by
        // the class's qualifiers; with no popup window the location stays 0 and the check fails.
        int[] at = new int[2]; // placed as the device does: its gravity's top right, kept on the screen
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance(); // the home's popup window
        for (String name : windows.getViewRootNames()) if (windows.getRootView(name).getClass().getEnclosingClass() == android.widget.PopupWindow.class) windows.getRootView(name).getLocationOnScreen(at);
        assertTrue("at " + at[0], at[0] > 640 && at[0] < 1280);
    }

    @Test public void theRoomShowsTheMonitorWhileTheControllerHasTheDebugPanelOn() throws Exception {
        java.io.File file = java.io.File.createTempFile("steps", ".txt");
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.asList("event pair", "event sign-in", "wait 2000", "event debug-panel on",
                "event debug-panel off", "event debug-panel on", "event room CONNECT 123456789", "wait 2000", "event debug-panel off"));
        String out = StartRoleTest.start("host", "-Dsteps=" + file);
        // The first "wait 2000" follows sign-in, before any debug-panel event, so no popup is
        // expected yet.
        assertFalse(out, screenAfter(out, "wait 2000").contains("popup"));
        // Reads the first "on"; the screen after the second one is not checked, only the meeting
        // screen that follows it.
        assertTrue(out, screenAfter(out, "event debug-panel on").contains("popup MonitorPopup:"));
        assertFalse(out, screenAfter(out, "event debug-panel off").contains("popup"));
        String meeting = screenAfter(out, "event room CONNECT 123456789");
        assertTrue(out, meeting.contains("ActiveMeetingActivity") && meeting.contains("popup MonitorPopup:"));
        // Cutting the transcript at the CONNECT step makes screenAfter find the second "event
        // debug-panel off", the one during the meeting, instead of the first.
        assertFalse(out, screenAfter(out.substring(out.indexOf("> event room CONNECT")), "event debug-panel off").contains("popup"));
    }
}
