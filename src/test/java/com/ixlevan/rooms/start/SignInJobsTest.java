/*
 * Drives the controller's sign-in, pairing and settings by script, then checks the printed screens
 * and, afterwards, static app state. run writes the steps to a temp file and names it in the steps
 * system property. It then captures System.out while StartRoom.Driver boots the splash activity
 * with a launcher intent in controller mode, and restores both. screenAfter and lastScreen slice
 * that transcript, where each step is echoed as "> step" and each screen begins with "== ". Each
 * test's instrumentedPackages names a package no other test here uses; the host test instead goes
 * through StartRoleTest.start.
 */
package com.ixlevan.rooms.start;

import android.content.Intent;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.rcv.DeviceType;
import com.selvedex.core.rcv.RcvUiFactory;
import com.selvedex.rse.core.IRcvRoomsPairCodeUiController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Signing in and out (C2, C29, K1, K2, K3, K10, and the host's pairing H1) and the settings it opens (C27, the in-meeting panels C23 and C21), driven as the README's start command drives the
 * controller: its launcher, then the user's steps, with the core's stand-in behind the app. Each
 * test boots the app in a process of its own (a fresh sandbox: no singleton survives).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class SignInJobsTest {

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process1") // a process of its own
    public void thePagesCodeSignsInAndAMadeUpOneIsRefused() throws Exception {
        // Codes are registered by auth-code events: MADEUP never is and is refused, while K7 is
        // registered just before its load and signs in.
        String out = run("click signInButton", "click button1", "load rooms://rclogin?code=MADEUP",
                "click Dismiss", "event auth-code K7 Conference East", "load rooms://rclogin?code=K7");
        assertTrue(screenAfter(out, "load rooms://rclogin?code=MADEUP").contains("#message \"Something went wrong while signing in. Try again.\""));
        assertTrue(lastScreen(out).startsWith("== com.ixlevan.rooms.controller.home.ControllerHomeActivity"));
        assertTrue(lastScreen(out).contains("#userNameView \"Conference East\""));
    }

    /** Back on the "Sign in this room" dialog closes the dialog; the welcome screen stays. */
    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.ProcessBack") // a process of its own
    public void backClosesTheSignInDialog() throws Exception {
        String out = run("click signInButton", "back");
        assertTrue(screenAfter(out, "click signInButton").contains("#alertTitle \"Sign in this room\""));
        // Comparing only the first line checks the activity and its fragment list, not the views
        // under them.
        assertEquals("== com.ixlevan.rooms.controller.ControllerWelcomeActivity [ControllerPairCodeVerifyFragment]", lastScreen(out).split("\n")[0]);
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process2") // a process of its own
    public void aRoomAdminSearchesTheRoomsAndPicksTheSecond() throws Exception {
        String out = run("click signInButton", "click button1", "event auth-code AD admin Room A,Room B,Room C",
                "load rooms://rclogin?code=AD", "type search_view oom C", "click clear_icon", "wait 1000", "click Room B");
        String narrowed = screenAfter(out, "type search_view oom C");
        // Typing part of one name narrows the list to that room alone.
        assertTrue(narrowed.contains("\"Room C\"") && !narrowed.contains("\"Room A\""));
        assertTrue(narrowed, narrowed.contains("#clear_icon \"×\""));
        // After the clear icon and a wait the full list is back, so Room B can be clicked.
        assertTrue(lastScreen(out).contains("#userNameView \"Room B\""));
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process3") // a process of its own
    public void thePasscodeRefusesAWrongCodeAndSignsOutWithTheRightOne() throws Exception {
        // The passcode is set before the sign-in button is clicked, so that button asks for it;
        // the wrong code is typed first.
        String out = run("event sign-in Huddle", "event passcode 4711", "click signInButton",
                "type edit 1234", "click button1", "type edit 4711", "click button1");
        // "click button1" occurs twice; screenAfter reads the first, after the wrong code.
        assertTrue(screenAfter(out, "click button1").contains("#edit \"1234\" error \"Wrong passcode. Try again.\"")); // refused: the dialog stays
        assertTrue(lastScreen(out).startsWith("== com.ixlevan.rooms.controller.ControllerWelcomeActivity"));
        // Read after run returns, in this test's own sandbox, so the sign-out shows in the app's
        // static state.
        assertFalse(CommonProfileInformation.isLoggedIn());
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process4") // a process of its own
    public void aForcedSignOutReturnsToTheWelcomeScreen() throws Exception {
        String out = run("event auth-code F1 Lobby", "click signInButton", "click button1",
                "load rooms://rclogin?code=F1", "event force-sign-out");
        // The first screen after loading the code is home, so the sign-in finished before the
        // forced sign-out.
        assertTrue(screenAfter(out, "load rooms://rclogin?code=F1").contains("ControllerHomeActivity"));
        assertTrue(lastScreen(out).startsWith("== com.ixlevan.rooms.controller.ControllerWelcomeActivity"));
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process5") // a process of its own
    public void linksSignInSwitchTheLocalLinkAndSignOut() throws Exception {
        // The rclogin link signs in with the code registered just before; the localcommunication
        // and logout links follow as separate steps.
        String out = run("event auth-code L5 Studio 9", "open rooms://rclogin?code=L5", "wait 2000", // the sign-in's own threads
                "open rooms://localcommunication?state=true", "open rooms://logout");
        assertTrue(screenAfter(out, "wait 2000").contains("#userNameView \"Studio 9\""));
        // The local link's state=true is visible afterwards through the debug settings controller.
        assertTrue(RcvUiFactory.createDebugSettingUiController().isLCFeatureEnable());
        assertEquals("== com.ixlevan.rooms.controller.ControllerWelcomeActivity [ControllerPairCodeVerifyFragment]",
                lastScreen(out).split("\n")[0]);
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process6") // a process of its own
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // drawn as the runner draws its png
    public void theSettingsMenuSignsOutWithThePasscode() throws Exception {
        // The png step writes the screen drawn after the wrong passcode to this file, read back
        // below.
        File shot = File.createTempFile("screen", ".png");
        // After signing out with the passcode the controller is paired and signed in again, then
        // loses its connection, so the final screen is the connection-lost screen's Sign out.
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in Huddle",
                "wait 2000", "event passcode 4711", "click controllerSettingsView", "wait 1000",
                "click Sign out", "type - 1234", "click button1", "png " + shot, "type edit 4711", "click button1", "wait 500",
                "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in Huddle", "wait 2000", "event connection lost", "click signOut");
        // The first "click button1" follows the wrong code 1234.
        assertTrue(screenAfter(out, "click button1").contains("error \"Wrong passcode. Try again.\""));
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(shot);
        assertTrue(png.getRGB(500, 205) != png.getRGB(20, 205)); // the error's popup drawn under the field: not the dialog's background left of it
        // "wait 500" follows the right code, so the controller is back on the welcome screen,
        // signed out.
        assertTrue(screenAfter(out, "wait 500").startsWith("== com.ixlevan.rooms.controller.ControllerWelcomeActivity"));
        assertTrue(lastScreen(out).contains("#edit")); // signed in again, the connection-lost screen's Sign out asks the passcode again
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process7") // a process of its own
    public void theConnectionLostScreenSignsOut() throws Exception {
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in Huddle",
                "wait 2000", "event connection lost", "click signOut", "click button1");
        // Losing the connection replaces home with the connection error activity; its signOut and
        // the dialog's button1 then end at the welcome screen.
        assertTrue(screenAfter(out, "event connection lost").startsWith("== com.ixlevan.rooms.controller.connection.ConnectionErrorActivity"));
        assertTrue(lastScreen(out).startsWith("== com.ixlevan.rooms.controller.ControllerWelcomeActivity"));
        assertFalse(CommonProfileInformation.isLoggedIn());
    }

    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process8") // a process of its own
    public void verifiedSettingsWarnThenLockWhenLeftAlone() throws Exception {
        // The passcode is entered once for Start, and Stop then asks nothing. The waits of 8500
        // and then 2500 split the idle time into before and after the lock.
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in Huddle",
                "wait 2000", "event passcode 4711 10", "click controllerSettingsView", "wait 1000",
                "click Start meetings automatically", "type edit 4711", "click button1", "click Stop meetings automatically",
                "wait 8500", "wait 2500", "click Dim the screen when idle");
        assertFalse(screenAfter(out, "click Stop meetings automatically").contains("dialog")); // verified: no passcode asked
        String warned = screenAfter(out, "wait 8500");
        assertTrue(warned, warned.contains("dialog AlertDialog") && !warned.contains("#edit")); // the lock's warning
        String locked = screenAfter(out, "wait 2500");
        // The toast text is read from the app's own string resource, so the check follows that
        // string rather than a copy of it.
        assertTrue(locked, !locked.contains("dialog") && locked.contains("toast \""
                + RuntimeEnvironment.getApplication().getString(com.ixlevan.rooms.controller.R.string.settings_locked_message) + "\""));
        assertTrue(lastScreen(out).contains("#edit")); // the passcode is asked again
    }

    /** Unpair on the sign-in page the paired controller opens (K2): the room is unpaired and the pair code is asked again. */
    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.Process9") // a process of its own
    public void theSignInPagesUnpairReturnsToThePairCode() throws Exception {
        // Typing the pair code opens the web sign-in activity, where Unpair is clicked.
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "click Unpair");
        assertTrue(screenAfter(out, "type pairCodeEditText K7Q2M9XP").startsWith("== com.ixlevan.rooms.controller.setup.ControllerSignWithUnifiedWebActivity"));
        assertTrue(lastScreen(out).startsWith("== com.ixlevan.rooms.controller.ControllerWelcomeActivity [ControllerPairCodeVerifyFragment]"));
        // The pair-code controller reports not paired once run returns.
        assertFalse(IRcvRoomsPairCodeUiController.create().hasPaired());
    }

    /** Audio settings with no passcode set (C27): the speaker volume and a microphone pick reach the room and stay, the pick the room's preferred one through a report in another order. */
    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.ProcessSettings1") // a process of its own
    public void withNoPasscodeTheVolumeAndAMicrophonePickReachTheRoom() throws Exception {
        // The room first reports Table before Ceiling, then, after Ceiling is picked, the same
        // microphones in the other order.
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event devices camera Main; microphone Table, Ceiling; speaker Room; volume 60",
                "click controllerSettingsView", "wait 1000", "click Sound and cameras", "wait 1000",
                "seek Speaker 40", "wait 1000", "click select_device_button", "wait 1000", "click Ceiling", "wait 1000", "event devices microphone Ceiling, Table", "wait 1000");
        // The seek bar shows the 40 set by the seek step.
        assertTrue(screenAfter(out, "click select_device_button").contains("#volume_seek_bar 40/100"));
        assertTrue(lastScreen(out).contains("#txt_device_name \"Ceiling\""));
        // The activated microphone must be the preferred one after the reordered report.
        assertTrue(RcvUiFactory.createHardwareUiController(null).getActivatedDevice(DeviceType.MICROPHONE).isPreferred());
    }

    /** The in-meeting settings panel (C23) keeps a tap on its title from the meeting bar under it, and its rows still open their pages. */
    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.ProcessSettings2") // a process of its own
    public void theMeetingsSettingsPanelKeepsATapOnItsTitle() throws Exception {
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "click joinActionView", "type meetingIdView 123456789", "click joinView", "wait 2000",
                "click controllerSettingsView", "wait 1000", "click settingSubTitle", "click Video", "wait 1000");
        // No Meeting info on this screen means the title's tap stayed with the panel.
        assertFalse(out, screenAfter(out, "click settingSubTitle").contains("Meeting info"));
        // The Video row still opens its page within MeetingSettingsFragment.
        assertTrue(out, lastScreen(out).contains("[MeetingSettingsFragment]") && lastScreen(out).contains("#settingSubTitle \"Video\""));
    }

    /** The in-meeting share panel (C21) keeps a tap on its title from the meeting bar under it; its tabs and Close still work. */
    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.ProcessShare1") // a process of its own
    public void theSharePanelKeepsATapOnItsTitle() throws Exception {
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "click joinActionView", "type meetingIdView 796758403", "click joinView", "wait 2000",
                "click shareScreenActionView", "wait 1000", "click header_title", "click From a browser", "click header_close");
        assertFalse(out, screenAfter(out, "click header_title").contains("Meeting info"));
        // The From a browser tab shows its browser text.
        assertTrue(out, screenAfter(out, "click From a browser").contains("#gotoBrowserText"));
        // header_close removes the sharing fragment.
        assertFalse(out, lastScreen(out).contains("[InMeetingSharingFragment]"));
    }

    /** Do not disturb turned on from the controller (C12): a video call the room turns away shows its banner naming the caller. */
    @Test @Config(instrumentedPackages = "com.ixlevan.rooms.start.ProcessDnd") // a process of its own
    public void doNotDisturbTurnsAVideoCallAwayWithItsBanner() throws Exception {
        String out = run("wait 1000", "event pair-code K7Q2M9XP", "type pairCodeEditText K7Q2M9XP", "event sign-in", "wait 2000",
                "event dnd on", "event video-call 555666777 Carol");
        // The banner names the caller given in the video-call event.
        assertTrue(out, lastScreen(out).contains("#bannerMessage \"Incoming video call auto rejected: Carol\""));
    }

    /** The host shows its placeholder in every box for an invalid code and the code it is given, then signed out and paired again (H1): the pairing's banner names no room that left, and its sign-in takes it home. */
    @Test public void aHostPairedAgainAfterASignOutNamesNoRoomThatLeft() throws Exception {
        File file = File.createTempFile("steps", ".txt");
        // The first pair code is invalid and the second valid; then come pairing, sign-in,
        // sign-out, and pairing again under a different room name.
        Files.write(file.toPath(), Arrays.asList("event pair-code AB-12", "event pair-code R4WN8ZQ5", "event pair", "event sign-in Lobby East", "wait 2000", "click signOutButton",
                "event pair", "event sign-in Huddle", "wait 2000"));
        String out = StartRoleTest.start("host", "-Dsteps=" + file);
        // An invalid code leaves every box showing the placeholder dash.
        assertTrue(out, screenAfter(out, "event pair-code AB-12").contains("#pair_code_edit_text \"--------\""));
        assertTrue(out, screenAfter(out, "event pair-code R4WN8ZQ5").contains("#pair_code_edit_text \"R4WN8ZQ5\""));
        // Signing out returns the host to its pair flow with the banner fragment over the code.
        assertTrue(out, screenAfter(out, "click signOutButton").contains("HostPairFlowActivity [HostBannerFragment] [PairCodeFragment]"));
        // Checked on the whole transcript, so no screen ever paired the controller with the room
        // signed out before.
        assertFalse(out, out.contains("Paired with the controller. Lobby East"));
        // The home shows the second sign-in's room name.
        assertTrue(out, lastScreen(out).contains("#roomName \"Huddle\""));
    }

    /** Starts the controller from its launcher and runs the steps; returns what the runner printed. */
    static String run(String... steps) throws Exception {
        // The runner gets its steps from a file, one step per line.
        File file = File.createTempFile("steps", ".txt");
        Files.write(file.toPath(), Arrays.asList(steps));
        // The console is kept so the finally block can restore it.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The property and the redirected output exist only for the boot call. The finally block
        // restores both even when boot throws, so later tests see the real console and no leftover
        // steps property.
        System.setProperty("steps", file.getPath());
        // Autoflush pushes each println into the buffer as it is written.
        System.setOut(new PrintStream(out, true));
        try {
            // Boots from the splash activity with a launcher intent whose ATAppMode extra picks
            // the controller.
            new StartRoom.Driver().boot(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), "com.ixlevan.rooms.RoomsSplashActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ATAppMode", "controller"));
        } finally {
            System.setOut(console);
            System.clearProperty("steps");
        }
        // The buffer is decoded with the platform's default charset.
        return out.toString();
    }

    /** The screen printed right after the step. */
    static String screenAfter(String out, String step) {
        // Searching "> step\n" with its newline keeps "event pair" from matching "event
        // pair-select". Adding step.length() + 3 skips the two-character prefix, the step and the
        // newline, so for "back" the rest starts 7 characters after the match.
        String rest = out.substring(out.indexOf("> " + step + "\n") + step.length() + 3);
        // The screen ends where the next echoed step begins; after the last step it runs to the
        // end of the output.
        return rest.contains("\n> ") ? rest.substring(0, rest.indexOf("\n> ")) : rest;
    }

    static String lastScreen(String out) {
        // Takes everything from the last "== " marker, trimmed, so anything printed after the last
        // screen is included.
        return out.substring(out.lastIndexOf("== ")).trim();
    }
}
